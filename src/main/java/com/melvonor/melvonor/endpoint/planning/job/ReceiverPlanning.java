/*
 * Receives the reminder broadcasts scheduled by PlanningUpdate.prepareAlarmVisio and turns each
 * one into a notification that opens the event's videoconference link. Intents without the bundle
 * extra are ignored, and nothing is shown while the user is not logged in.
 */
package com.melvonor.melvonor.endpoint.planning.job;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.notification.NotificationHelper;
import com.melvonor.melvonor.utils.notification.NotificationModel;

public class ReceiverPlanning extends BroadcastReceiver {

    private static final String TAG = "ReceiverPlanning !!!!";
    /**
     * Bundle keys shared with PlanningUpdate, which writes them when it schedules the alarm.
     */
    public static final String TITLE = "TITLE";
    public static final String LINKS = "LINKS";
    public static final String ID = "ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        if( bundle != null )
        {
            String title = bundle.getString(TITLE);
            String links = bundle.getString(LINKS);
            // The id is the hash of the event uid, so each event gets its own notification and its
            // own pending intent.
            int id = bundle.getInt(ID);

            if(LoginTools.isLogged(context)){
                NotificationHelper notificationHelper = new NotificationHelper(context);
                NotificationModel model = prepareNotificationPlanningVisio(context,title,links,id);
                notificationHelper.sendNotification(model);
            }
        }
    }

    private NotificationModel prepareNotificationPlanningVisio(Context context,String titleVisio, String link, int id) {
        final NotificationModel notificationModel = new NotificationModel();
        notificationModel.setId(id);
        String linkVisio = String.valueOf(link);
        if(!linkVisio.startsWith("http://") && !linkVisio.startsWith("https://"))
            linkVisio = "http://" + linkVisio;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(linkVisio));

        String title = context.getString(R.string.visio_title);
        String content = context.getString(R.string.visio_detail,titleVisio);

        notificationModel.setTitle(title);
        notificationModel.setContent(content);
        notificationModel.setDrawable(R.drawable.ic_message_video_black_24dp);
        notificationModel.setPendingIntent(PendingIntent.getActivity(context, id, i, PendingIntent.FLAG_CANCEL_CURRENT));
        notificationModel.setType("");
        notificationModel.setChannelId(context.getString(R.string.visio_channel));
        notificationModel.setChannelName(context.getString(R.string.visio_channel));
        return notificationModel;
    }
}
