/*
 * Runs a scheduled attendance job only when the stored terms version equals the one bundled in
 * resources. On a mismatch it posts a notification that opens MainActivity with the terms text,
 * then ends the job without rescheduling. Otherwise the job and its parameters are handed to
 * JobServiceAttendance. Before the system uses the service context, attachBaseContext wraps it in
 * the locale stored in preferences, so strings read in onStartJob follow the chosen language.
 */
package com.melvonor.melvonor.endpoint.attendance.jobs

import android.app.PendingIntent
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import com.melvonor.melvonor.MainActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.ContextUtils
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.notification.NotificationModel
import java.util.Locale

class JobScheduleAttendance : JobService() {

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        // The bundled version is parsed with toInt, so a non-numeric resource throws. Any
        // difference from the version stored by LoginTools, older or newer, takes the notification
        // branch.
        if(resources.getString(R.string.cgu_version).toInt() != LoginTools.getCgu(this)){
            // These flags clear any existing task, so tapping the notification starts MainActivity
            // fresh. The "cgu" extra carries the terms text.
            val toMain = Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("cgu", this.resources.getString(R.string.cgu))

            // FLAG_UPDATE_CURRENT makes an earlier pending intent with the same request code take
            // these new extras.
            val pi = PendingIntent.getActivity(
                this,
                99,
                toMain,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            val notify = NotificationHelper(baseContext)

            val nm = NotificationModel()
                .setPendingIntent(pi)
                .setChannelId("cgu")
                .setChannelName("CGU")
                .setId(14)
                .setDrawable(R.drawable.ic_flag_white_24dp)
                .setTitle(getString(R.string.cgu_info))
                .setContent(getString(R.string.cgu_info_message))
                .setObject(getString(R.string.cgu))
                .setType("")

            notify.sendNotification(nm)
            // Passing false asks the scheduler not to reschedule. The job must be finished here
            // because onStartJob still returns true.
            jobFinished(jobParameters, false)
        }else{
            JobServiceAttendance(this).execute(this, jobParameters)
        }

        // Returning true on both branches marks the job as still running until jobFinished is
        // called.
        return true
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        // Returning true asks the system to reschedule the job if it is stopped before it
        // finishes.
        return true
    }

    override fun attachBaseContext(activity: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // The stored value "default" keeps the system locale. With nothing stored, the device
        // language is the fallback; it differs from "default", so the wrapping branch still runs.
        if (preferences.getString(
                "language",
                Locale.getDefault().language
            ) != "default"
            ) {
            val locale =
                Locale(preferences.getString("language", Locale.getDefault().language)!!)
            Locale.setDefault(locale)
            // The default locale is set and the context wrapped before super.attachBaseContext,
            // because the base context can be attached only once.
            val context = ContextUtils.wrap(activity, locale)
            super.attachBaseContext(context)
            return
        }
        super.attachBaseContext(activity)
    }

    companion object{
        private const val TAG = "JobScheduleAttendance"
    }

}
