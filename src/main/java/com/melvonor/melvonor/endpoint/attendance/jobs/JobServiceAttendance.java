/*
 * Runs the attendance check as a background task for a scheduled job, then reports the job as
 * finished. A stored preference can limit the work to Wi-Fi.
 */
package com.melvonor.melvonor.endpoint.attendance.jobs;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.LoginWrapper;

import java.lang.ref.WeakReference;

import okhttp3.HttpUrl;

public class JobServiceAttendance extends AsyncTask {

    private final transient WeakReference<Context> context;
    private boolean checkBoxData;

    JobServiceAttendance(Context context) {
        this.context = new WeakReference<>(context);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The Wi-Fi-only preference is read once here, defaulting to false, so a change made after
        // construction does not affect this run.
        this.checkBoxData = sharedPref.getBoolean(context.getString(R.string.check_box_data), false);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        ConnectivityManager connManager = (ConnectivityManager) context.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = null;
        if (connManager != null) {
            mWifi = connManager.getActiveNetworkInfo();
        }
        // With the preference off the work runs whatever the network state; with it on, it runs
        // only when the active network is Wi-Fi.
        if (!checkBoxData) {
            doWork(context.get());
        } else {
            if (mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI) {
                doWork(context.get());
            }
        }
        // The caller must pass the job service and its JobParameters as the first two arguments.
        // jobFinished is then called with reschedule false, whether or not any work ran.
        if (objects[0] instanceof JobScheduleAttendance && objects[1] instanceof JobParameters) {
            ((JobScheduleAttendance) objects[0]).jobFinished((JobParameters) objects[1], false);
        }
        return null;
    }


    private void doWork(Context context) {
        if ((new LoginWrapper().getLoginStatus(context))) {
            // Only a logged-in user triggers the check. The cached attendance for the endpoint URL
            // is the baseline the fresh data is compared against.
            new AttendanceUpdate(context).notifyAttendanceChange(AttendanceEndpoint.getCache(context, HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint("attendance") + "attendance"), 0));
        }
    }
}
