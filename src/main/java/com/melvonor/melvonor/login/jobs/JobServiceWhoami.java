/*
 * Runs a background who-am-i refresh, only for a logged-in user and, when the data checkbox
 * preference is set, only on Wi-Fi, then reports completion to the job passed in the arguments.
 */
package com.melvonor.melvonor.login.jobs;

import android.app.job.JobParameters;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.wrapper.LoginWrapper;

class JobServiceWhoami extends AsyncTask {
    private static final String TAG = "JobsServiceWhoami";
    private Context context;
    private boolean checkBoxData;

    JobServiceWhoami(final Context context) {
        this.context = context;
        // The preference is read once here, so a change made after construction is not seen by
        // this task.
        checkBoxData = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.check_box_data), false);
    }

    @Override
    protected Object doInBackground(final Object[] objects) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null)
            activeNetwork = cm.getActiveNetworkInfo();

        // Checkbox off: update on any network state. Checkbox on: update only when the active
        // network is Wi-Fi, and skip when there is no active network.
        if (!checkBoxData) {
            doWork(context);
        } else if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            doWork(context);
        }
        // Runs whether or not work was done; objects needs at least two elements, or the indexing
        // throws before the check.
        if (objects[0] instanceof JobScheduleWhoami && objects[1] instanceof JobParameters) {
            ((JobScheduleWhoami)objects[0]).jobFinished((JobParameters)objects[1], false);
        }
        return null;
    }

    private void doWork(final Context context) {
        final LoginWrapper loginWrapper = new LoginWrapper();

        // The update is skipped entirely unless the wrapper reports a logged-in user.
        if (loginWrapper.getLoginStatus(context)) {
            final WhoamiUpdate whoamiUpdate = new WhoamiUpdate(context);
            whoamiUpdate.updateWhoAmI();
        }
    }
}
