/*
 * Builds system notification data and records each notification in a cached history list capped at
 * 30 entries. prepareNotificationPlanning first calls setForNotificationCenter to save a history
 * entry and uses the returned hash as the notification id. It then fills a NotificationModel with
 * a PendingIntent that reopens MainActivity carrying the ObjectNotification, and refreshes the
 * dashboard badge if that fragment is visible. A process-wide atomic counter supplies fresh ids
 * for the ObjectNotification and for the PendingIntent request code. The class is a singleton
 * whose one instance method hands an update to Rules.
 */
package com.melvonor.melvonor.observer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MainActivity;
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment;
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel;
import com.melvonor.melvonor.utils.Rules;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.notification.NotificationModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("JavaDoc")
public final class ObserverChange {

    private static final String TAG = "ObserverChange";
    private static final Integer ID = -1;

    /**
     * Starts at 0 in each process, so the first getId call returns 1; AtomicInteger keeps ids
     * unique across threads.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger(0);

    private static final ObserverChange OUR_INSTANCE = new ObserverChange();

    public static ObserverChange getInstance() {
        return OUR_INSTANCE;
    }

    private ObserverChange() {
    }

    /**
     * The work happens in the Rules constructor; the created instance is not kept.
     */
    public void updateObserver(final Context context, final Object object) {
        new Rules(context, object);
    }

    public static int getId(){
        return COUNTER.incrementAndGet();
    }

    public static NotificationModel prepareNotificationPlanning(Context context,  ObjectNotification objectNotification, String title, String content, String channelID, String type, int drawable) {
        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setTitle(title);
        notificationModel.setContent(content);

        // Saves the history entry before anything else; the hash it returns becomes the
        // notification's id.
        int id = setForNotificationCenter(context, objectNotification, title, content, channelID, type, drawable);
        notificationModel.setId(id);
        // Replaces the hash id that setForNotificationCenter gave objectNotification with a
        // counter value, before the object is attached and put into the intent.
        objectNotification.setId(getId());

        notificationModel.setObject(objectNotification);
        notificationModel.setDrawable(drawable);

        Intent intent = new Intent(context, MainActivity.class);
        //flag used to update previous if exists
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra(type, objectNotification);
        // A fresh request code on each call keeps every PendingIntent distinct, because extras are
        // not part of PendingIntent matching; with a shared code, FLAG_UPDATE_CURRENT would
        // rewrite the extras of earlier notifications.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationModel.setPendingIntent(pendingIntent);

        notificationModel.setType("");
        notificationModel.setChannelId(channelID);
        notificationModel.setChannelName(channelID);

        // Requires the application object to be a Config, otherwise this cast throws.
        Config application = (Config) context.getApplicationContext();
        AppCompatActivity currentActivity = (AppCompatActivity) application.getCurrentActivity();
        if(currentActivity != null){
            Fragment fragment = Tools.getVisibleFragment(currentActivity);
            // Refreshes the badge only when the dashboard is the visible fragment; in every other
            // case nothing is updated here.
            if(fragment != null && fragment instanceof PlaceholderDashboardFragment)
                ((PlaceholderDashboardFragment) fragment).setupBadge();
        }

        return notificationModel;
    }

    public static int setForNotificationCenter(Context context, ObjectNotification objectNotification, String title, String content, String channelID, String type, int drawable) {
        Type listType = new TypeToken<List<NotificationCenterModel>>() {}.getType();
        ArrayList<NotificationCenterModel> notificationCenterModels = null;
        try {
            // A read failure is only logged; the list then stays null and is replaced by an empty
            // one below.
            notificationCenterModels = new CacheManager(context, "notification_center", true).get("notification_center", listType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(notificationCenterModels == null)
            notificationCenterModels = new ArrayList<>();
        NotificationCenterModel notificationCenterModel = new NotificationCenterModel().setType(type)
                .setDate(Calendar.getInstance().getTimeInMillis())
                .setTitle(title)
                .setDescription(content);
        objectNotification.setId(notificationCenterModel.hashCode());
        notificationCenterModel.setTag(new Gson().toJson(objectNotification.object));
        // Keeps the list newest first: inserting at index 0 and then saving subList(0, min(size,
        // 30)) drops the oldest entries, e.g. 30 cached plus 1 new gives 31 and the last one is
        // cut.
        notificationCenterModels.add(0, notificationCenterModel);
        try {
            // keep only the 30 most recent entries
            new CacheManager(context, "notification_center", true).put("notification_center", notificationCenterModels.subList(0, Math.min(notificationCenterModels.size(), 30)), new TypeToken<ArrayList<NotificationCenterModel>>() {}.getType(), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the same hash that was set as objectNotification's id above.
        return notificationCenterModel.hashCode();
    }
}
