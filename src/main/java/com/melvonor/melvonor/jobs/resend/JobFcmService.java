/*
 * A background task that resends FCM data through SendData and then reports the job finished, with
 * no retry. It holds its context weakly, so get() can return null once that context is collected.
 */
package com.melvonor.melvonor.jobs.resend;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.AsyncTask;

import com.melvonor.melvonor.endpoint.fcm.SendData;

import java.lang.ref.WeakReference;

public class JobFcmService extends AsyncTask {
    private static final String TAG = "JobsService";
    private final transient WeakReference<Context> context;

    JobFcmService(Context context) {
        super();
        this.context = new WeakReference<>(context);
    }

    @Override
    protected Object doInBackground(Object... objects) {
        doWork(this.context.get());
        // Expects execute(service, params), as JobFcmSchedule calls it; with fewer than two
        // arguments the index access throws, and arguments of other types skip jobFinished.
        if (objects[0] instanceof JobFcmSchedule)
            if (objects[1] instanceof JobParameters) {
                ((JobFcmSchedule) objects[0]).jobFinished(((JobParameters) objects[1]), false);
            }
        return null;
    }

    private void doWork(Context context) {
        SendData.reSendFcm(context);
    }
}
