/*
 * Registers the app's background jobs with the shared scheduler. jobsLauncher builds one
 * ServiceModel per job, each with a flag key, an id, the job class and a max-stale value taken
 * from Config or NetworkConfig. It hands the whole list to JobSchedule.launchAllJob with the
 * application context. jobsLauncherPublic does nothing.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import com.melvonor.melvonor.endpoint.attendance.jobs.JobScheduleAttendance
import com.melvonor.melvonor.jobs.JobSchedule
import com.melvonor.melvonor.jobs.ServiceModel
import com.melvonor.melvonor.jobs.resend.JobFcmSchedule
import com.melvonor.melvonor.login.jobs.JobScheduleWhoami
import com.melvonor.melvonor.utils.JobsWrapperInterface
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.NetworkConfig

class JobsWrapper : JobsWrapperInterface {


    override fun jobsLauncher(app : Config, context : Context) {
        // Each job has its own flag key, a distinct id (1 to 4) and its own max-stale value.
        val launchingNotifyAccountIconState = ArrayList<ServiceModel>()
        launchingNotifyAccountIconState.add(ServiceModel("alarm_set_flag",1,
            JobSchedule::class.java, app.maxStale))
        launchingNotifyAccountIconState.add(ServiceModel("alarm_set_flag_whoami",2,
            JobScheduleWhoami::class.java, NetworkConfig.getMaxStaleWhoami()))
        launchingNotifyAccountIconState.add(ServiceModel("alarm_set_flag_fcm",3,
            JobFcmSchedule::class.java, app.getMaxStaleFcm()))
        launchingNotifyAccountIconState.add(ServiceModel("alarm_set_flag_attendance",4,
            JobScheduleAttendance::class.java, app.maxStale))

        // The application context from Config is used rather than the context parameter, which
        // this method never reads.
        JobSchedule.launchAllJob(app.applicationContext, launchingNotifyAccountIconState)
    }

    override fun jobsLauncherPublic(app : Config, context : Context) {
        // Add here a service that must auto launch when you open application
    }

    companion object {
        private const val TAG = "JobsWrapper"
    }
}
