/*
 * Runs as a scheduled job that compares the integer CGU version bundled in resources with the one
 * LoginTools has stored. If they differ, it posts a CGU notification whose tap opens MainActivity
 * in a cleared, new task with the "cgu" extra, then finishes the job without rescheduling. If they
 * match, it hands this service and the job parameters to JobServiceWhoami.
 */
package com.melvonor.melvonor.login.jobs

import android.app.PendingIntent
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import com.melvonor.melvonor.MainActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.notification.NotificationModel

class JobScheduleWhoami : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        val cguObject: String
        // toInt() throws NumberFormatException if the cgu_version resource is not an integer
        // string.
        if (getString(R.string.cgu_version).toInt() != LoginTools.getCgu(this))   {
            cguObject = getString(R.string.cgu)
            val intent = Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("cgu", cguObject)

            // Fixed request code 99 with FLAG_UPDATE_CURRENT means a later run reuses the same
            // PendingIntent and replaces its extras.
            val pendingIntent = PendingIntent.getActivity(this, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val module = NotificationModel()

            NotificationHelper(baseContext).sendNotification(
                module
                    .setPendingIntent(pendingIntent)
                    .setChannelId("cgu")
                    .setChannelName("CGU")
                    .setId(14)
                    .setDrawable(R.drawable.ic_flag_white_24dp)
                    .setTitle(getString(R.string.cgu_info))
                    .setContent(getString(R.string.cgu_info_message))
                    .setObject(cguObject)
                    .setType("")
            )
            jobFinished(params, false)
        } else {
            JobServiceWhoami(applicationContext).execute(this, params)
        }
        // Returning true tells the system the job may still be running until jobFinished is
        // called.
        return true
    }

    /**
     * Returning true asks the system to reschedule the job if it is stopped early.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        return true
    }

    companion object {
        private val TAG = "JobScheduleWhoami"
    }
}
