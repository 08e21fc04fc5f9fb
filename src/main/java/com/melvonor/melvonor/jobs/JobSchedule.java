/*
 * Schedules one periodic, persisted JobScheduler job for each ServiceModel. Each job waits for any
 * network connection. It can also cancel one job or all of them. The class is itself a JobService.
 * When the system runs it, onStartJob either posts a notification asking the user to review the
 * changed CGU and ends the job at once, or hands the work to JobsService.
 */
package com.melvonor.melvonor.jobs;

import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.notification.NotificationHelper;
import com.melvonor.melvonor.utils.notification.NotificationModel;
import com.melvonor.melvonor.utils.wrapper.CguWrapper;

import java.util.ArrayList;
import java.util.List;

public class JobSchedule extends JobService {
    private static final String TAG = "JobSchedule";

    /**
     * Pending job ids are gathered once, before the loop, so models that are already scheduled are
     * skipped; schedule() with an existing id would replace that job and restart its period.
     */
    public static void launchAllJob(Context context, List<ServiceModel> serviceModels) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        List<Integer> allTasks = new ArrayList<>();
        for (JobInfo jInfo : scheduler.getAllPendingJobs()) {
            allTasks.add(jInfo.getId());
        }

        // Ids scheduled inside this loop are not added to allTasks, so two models with the same id
        // are both scheduled and the second replaces the first.
        for (ServiceModel service : serviceModels) {
            if (allTasks.contains(service.getId())) continue;

            ComponentName componentName = new ComponentName(context, service.getJobClass());

            // setPeriodic takes milliseconds, so an interval of 900000 means a run about every 15
            // minutes; the Long is unboxed here, so a null interval throws a NullPointerException.
            JobInfo info = new JobInfo.Builder(service.getId(), componentName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(service.getInterval())
                    .setPersisted(true)
                    .build();

            scheduler.schedule(info);
        }
    }

    public static void cancelAllJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        scheduler.cancelAll();

        List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();

    }

    /**
     * Calls cancel only when id is among the pending jobs; an id that is not scheduled leaves the
     * scheduler untouched.
     */
    public static void cancelJob(Context context, int id) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();
        for (JobInfo pendingJob : allPendingJobs) {
            if (pendingJob.getId() == id) {
                scheduler.cancel(id);
            }
        }
    }

    /**
     * Shows a CGU notification when the CGU version changed, otherwise runs the jobs in the background.
     *
     * @param params Parameters specifying info about this job.
     * @return always {@code true}.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        // The notification opens DialogActivity with the CGU text as an extra; FLAG_UPDATE_CURRENT
        // lets later runs reuse the same PendingIntent and refresh its extras.
        if (new CguWrapper().isVersionChanged(getApplicationContext())) {
            Intent pendingIntent = new Intent(this, DialogActivity.class);
            pendingIntent.putExtra("cgu", getString(R.string.cgu));
            PendingIntent pi = PendingIntent.getActivity(this, 99, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            new NotificationHelper(getBaseContext()).sendNotification(
                    new NotificationModel()
                            .setPendingIntent(pi)
                            .setChannelId("cgu")
                            .setChannelName("CGU")
                            .setId(14)
                            .setDrawable(R.drawable.ic_flag_white_24dp)
                            .setTitle(getString(R.string.cgu_info))
                            .setContent(getString(R.string.cgu_info_message))
                            .setObject(getString(R.string.cgu))
                            .setType(""));
            // The notification is all this run does, so the job ends here and false asks for no
            // retry.
            jobFinished(params, false);
        } else {
            // Otherwise JobsService receives this service and the job parameters; the true
            // returned below tells the scheduler that work may continue after this method returns.
            new JobsService(this).execute(this, params);
        }
        return true;
    }

    /**
     * Called when the system stops the job before it finished.
     *
     * @param params Parameters specifying system-assigned job id and other info.
     * @return always {@code true}, so the job is rescheduled.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
