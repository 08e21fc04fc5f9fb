/*
 * Starts JobFcmService with the application context on each run and returns true, since that task
 * ends the job from its background thread; onStopJob asks for a reschedule.
 */
package com.melvonor.melvonor.jobs.resend;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobFcmSchedule extends JobService {
    private static final String TAG = "JobFcmSchedule";

    @Override
    public boolean onStartJob(JobParameters params) {
        new JobFcmService(getApplicationContext()).execute(this, params);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
