/*
 * Compares a cached planning with a freshly fetched one, notifies the user about near-future
 * events that were added, changed or removed, and keeps videoconference reminder alarms in step.
 * The one-argument notifyPlanningChange fetches synchronously, sorts both lists with the shared
 * comparator and hands them to the two-argument form. That form schedules alarms, builds the three
 * change lists and, when any has an entry, records the change in the notification-center cache and
 * sends one notification. Alarms are keyed by the hash of the event uid, so scheduling and
 * cancelling the same uid reach the same PendingIntent, which ReceiverPlanning receives.
 */
package com.melvonor.melvonor.endpoint.planning.job;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.BuildConfig;
import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment;
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint;
import com.melvonor.melvonor.endpoint.planning.adapter.PlanningResponse;
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.config.PlanningConfig;
import com.melvonor.melvonor.utils.notification.NotificationHelper;
import com.melvonor.melvonor.utils.notification.NotificationModel;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.PlanningWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PlanningUpdate extends ContextWrapper {
    private static final String TAG = "PlanningUpdate";
    /**
     * Fixed notification id and PendingIntent request code, so each new planning notification
     * replaces the previous one instead of stacking.
     */
    private static final Integer ID = 1;

    /**
     * Parses the dtstart and dtend strings: a date, a time to the second and a numeric zone
     * offset. The comparator and the diff loops share it, and a SimpleDateFormat is not
     * thread-safe, so it must not be used from several threads at once.
     */
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());

    /**
     * Orders events by start time and, for equal starts, by end time. A string that fails to parse
     * makes the pair compare as equal instead of throwing.
     */
    final Comparator<? super PlanningResponse> comparator = (o1, o2) -> {
        try {
            long d1 = simpleDateFormat.parse(o1.getDtstart()).getTime();
            long d2 = simpleDateFormat.parse(o2.getDtstart()).getTime();
            long compare = Long.compare(d1, d2);
            if (compare == 0) {
                d1 = simpleDateFormat.parse(o1.getDtend()).getTime();
                d2 = simpleDateFormat.parse(o2.getDtend()).getTime();
                compare = Long.compare(d1, d2);
            }
            return (int) compare;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    };

    public PlanningUpdate(Context base) {
        super(base);
    }

    /**
     * Runs only when Tools.checkCacheTime allows it for the planning key. call.execute blocks
     * until the server answers, so this must run off the main thread. The diff runs only on a
     * successful response with a non-empty cache state, and both lists are sorted in place first.
     * IO and runtime errors are printed and dropped, and no notification is sent.
     */
    public void notifyPlanningChange(final PlanningEndpoint cache) {
        if (Tools.checkCacheTime(getApplicationContext(), "planning")) {
            EndpointWrapper endpointWrapper = new EndpointWrapper();
            String url = endpointWrapper.getUrlByEndpoint("");
            OkHttpClient clientHttp = NetworkUtils.clientJobs(getApplicationContext(), "planning");
            Retrofit retrofit = new Retrofit.Builder().baseUrl(url).client(clientHttp).addConverterFactory(GsonConverterFactory.create()).build();
            EndpointInterface requestInterface = retrofit.create(EndpointInterface.class);
            Call<PlanningEndpoint> call = PlanningWrapper.getCallPlanning(this, requestInterface);
            try {
                Response<PlanningEndpoint> response = call.execute();
                if (response.isSuccessful() && !cache.getState().isEmpty()) {
                    Collections.sort(cache.getResponse(), comparator);
                    Collections.sort(response.body().getResponse(), comparator);
                    notifyPlanningChange(cache, response.body());
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells whether cal is at most MAX_DAYS_NOTIFICATION days after now, counted by day of year.
     * In the same year, day 105 against day 100 gives 5. Across years, the days left until 31
     * December are added to cal's day of year, so day 360 of a 365-day year to day 3 of the next
     * gives 365 - 360 + 3 = 8. Callers only pass future dates, so cal is taken to be in the
     * following year.
     */
    private boolean testMaxDays(Calendar now, Calendar cal) {
        if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR))
            return (cal.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR)) <= BuildConfig.MAX_DAYS_NOTIFICATION;
        else {
            int todayTofDec31 = now.get(Calendar.DAY_OF_YEAR);
            // Moves the passed calendar itself to 31 December to read that day's number, which is
            // 365 or 366 depending on the year.
            now.set(Calendar.MONTH, Calendar.DECEMBER);
            now.set(Calendar.DAY_OF_MONTH, 31);
            return (now.get(Calendar.DAY_OF_YEAR) - todayTofDec31 + cal.get(Calendar.DAY_OF_YEAR)) <= BuildConfig.MAX_DAYS_NOTIFICATION;
        }
    }

    /**
     * Alarms are scheduled from the fresh list before any diffing, even when the cache state is
     * empty. Only events that start after now and within the day window count as added, updated or
     * deleted. A ParseException on any date stops the whole diff, so nothing is sent for that run.
     */
    public void notifyPlanningChange(final PlanningEndpoint cache, final PlanningEndpoint planningEndpoint) {
        prepareAlarmVisio(planningEndpoint.getResponse(), getApplicationContext());
        try {
            if (!cache.getState().isEmpty()) {
                List<PlanningResponse> responseData = planningEndpoint.getResponse();
                List<PlanningResponse> cacheResponseData = cache.getResponse();

                List<PlanningResponse> eventAddList = new ArrayList<>();
                List<PlanningResponse> eventUpdateList = new ArrayList<>();
                List<PlanningResponse> eventDeletList = new ArrayList<>();

                boolean resUid;
                boolean cacheUid;

                // Added and updated events: each fresh event is looked up by uid in the cache. A
                // match counts only when the fresh start is in the future. A change in start, end,
                // summary or location within the window then makes it an update.
                for (PlanningResponse pR : responseData) {
                    resUid = false;
                    Calendar todayCalendar = Calendar.getInstance();
                    Calendar currentCalendar = Calendar.getInstance();
                    currentCalendar.setTimeInMillis(simpleDateFormat.parse(pR.getDtstart()).getTime());
                    for (PlanningResponse cPR : cacheResponseData) {
                        Calendar cacheCurrentCalendar = Calendar.getInstance();
                        cacheCurrentCalendar.setTimeInMillis(simpleDateFormat.parse(cPR.getDtstart()).getTime());

                        if (pR.getUid().equals(cPR.getUid()) && currentCalendar.getTime().after(todayCalendar.getTime())) {

                            if (testMaxDays(todayCalendar, currentCalendar)) {
                                if (!pR.getDtend().equals(cPR.getDtend()) || !pR.getDtstart().equals(cPR.getDtstart()) || !pR.getSummary().equals(cPR.getSummary()) || !pR.getLocation().equals(cPR.getLocation()))
                                    eventUpdateList.add(pR);
                            }
                            resUid = true;
                        }
                        // Stops at the first future match. A uid match for a past event keeps
                        // scanning, and that event is then neither added nor updated because of
                        // the future check below.
                        if (resUid) {
                            break;
                        }
                    }
                    // With no future match in the cache the event is new, provided it starts in
                    // the future within the window.
                    if (!resUid && currentCalendar.getTime().after(todayCalendar.getTime())) {
                        if (testMaxDays(todayCalendar, currentCalendar)) {
                            eventAddList.add(pR);
                        }
                    }
                }

                // Deleted events: cached uids missing from the fresh list. Past ones are skipped.
                // Future ones always lose their reminder alarm, but are listed as deleted only
                // inside the day window.
                for (PlanningResponse cPR : cacheResponseData) {
                    cacheUid = false;
                    Calendar todayCalendar = Calendar.getInstance();
                    Calendar cacheCurrentCalendar = Calendar.getInstance();
                    cacheCurrentCalendar.setTimeInMillis(simpleDateFormat.parse(cPR.getDtstart()).getTime());
                    for (PlanningResponse pR : responseData) {
                        if (pR.getUid().equals(cPR.getUid())) {
                            cacheUid = true;
                        }
                    }
                    if (!cacheUid) {
                        if (!cacheCurrentCalendar.getTime().after(todayCalendar.getTime()))
                            continue;
                        removeAlarmVisio(getApplicationContext(), cPR.getUid().hashCode());
                        if (testMaxDays(todayCalendar, cacheCurrentCalendar)) {
                            eventDeletList.add(cPR);
                        }
                    }
                }

                // Nothing is recorded or sent unless at least one of the three lists has an entry.
                if (!eventAddList.isEmpty() || !eventUpdateList.isEmpty() || !eventDeletList.isEmpty()) {
                    for (PlanningResponse pR : eventDeletList) {
                        removeAlarmVisio(getApplicationContext(), pR.getUid().hashCode());
                    }
                    // The constructor takes the lists in the order updated, added, deleted.
                    ObjectPlanningUpdate objectPlanningUpdate = new ObjectPlanningUpdate(eventUpdateList, eventAddList, eventDeletList);
                    NotificationHelper notificationHelper = new NotificationHelper(this);
                    // prepareNotificationPlanning also records the change in the
                    // notification-center cache and gives the object its id before the
                    // notification is sent.
                    NotificationModel model = prepareNotificationPlanning(objectPlanningUpdate);
                    notificationHelper.sendNotification(model);
                    // Refreshes the badge only when the app's current activity shows the dashboard
                    // fragment. The application context must be a Config for this cast.
                    AppCompatActivity activity = (AppCompatActivity) ((Config) getApplicationContext()).getCurrentActivity();
                    if (activity != null) {
                        Fragment visibleFragment = Tools.getVisibleFragment(activity);
                        if (visibleFragment != null && visibleFragment instanceof PlaceholderDashboardFragment) {
                            PlaceholderDashboardFragment dashboardFragment = (PlaceholderDashboardFragment) visibleFragment;
                            dashboardFragment.setupBadge();
                        }
                    }
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * setId runs before the object is attached and put into the intent extra, so both carry the
     * notification-center id that PlanningDialog later marks as seen. FLAG_UPDATE_CURRENT with the
     * fixed request code replaces the extras of any earlier pending intent, so a tap opens the
     * newest update in DialogActivity.
     */
    private NotificationModel prepareNotificationPlanning(ObjectPlanningUpdate objectPlanningUpdate) {
        final NotificationModel notificationModel = new NotificationModel();
        notificationModel.setId(ID);

        String title = getString(R.string.planning_updated);
        String content = getString(R.string.planning_updated_sentence);

        objectPlanningUpdate.setId(setForNotificationCenter(objectPlanningUpdate, title, content));

        notificationModel.setObject(objectPlanningUpdate);
        notificationModel.setTitle(title);
        notificationModel.setContent(content);
        // Vector icon from Android N (API 24) on, bitmap icon below it.
        notificationModel.setDrawable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? R.drawable.ic_event_white_vector_24dp : R.drawable.ic_event_white_24dp);

        Intent dialogIntent = new Intent(this, DialogActivity.class);
        dialogIntent.putExtra(PlanningWrapper.getPlanningKey(), objectPlanningUpdate);
        notificationModel.setPendingIntent(PendingIntent.getActivity(this, ID, dialogIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        notificationModel.setType("");
        notificationModel.setChannelId(getString(R.string.action_planning));
        notificationModel.setRecordCountly(getString(R.string.countly_notification_planning));
        notificationModel.setChannelName(getString(R.string.action_planning));
        return notificationModel;
    }

    /**
     * Prepends a new entry to the cached notification-center list and returns the entry's hash as
     * its id. A read failure or a missing cache starts from an empty list. An entry equal to one
     * already stored is not added again, but its hash is still returned. The saved list keeps at
     * most the 30 newest entries: 30 stored plus one new makes 31, and the oldest is dropped.
     */
    private int setForNotificationCenter(ObjectPlanningUpdate objectPlanningUpdate, String title, String content) {
        Type type = new TypeToken<List<NotificationCenterModel>>() {
        }.getType();
        List<NotificationCenterModel> notificationCenterModelList = null;
        try {
            CacheManager cacheManager = new CacheManager(getApplicationContext(), "notification_center", true);
            notificationCenterModelList = (ArrayList<NotificationCenterModel>) cacheManager.get("notification_center", type);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (notificationCenterModelList == null) {
            notificationCenterModelList = new ArrayList<>();
        }

        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The update itself is kept as JSON text in the entry's tag.
        NotificationCenterModel notificationCenterModel = new NotificationCenterModel().setType(PlanningWrapper.getPlanningKey()).setDate(currentTime).setTitle(title).setDescription(content).setTag(new Gson().toJson(objectPlanningUpdate));
        int hashcode = notificationCenterModel.hashCode();

        if (!notificationCenterModelList.contains(notificationCenterModel)) {
            objectPlanningUpdate.setId(hashcode);
            notificationCenterModelList.add(0, notificationCenterModel);
        }

        CacheManager cacheManager = null;
        try {
            cacheManager = new CacheManager(getApplicationContext(), "notification_center", true);
            cacheManager.put("notification_center", notificationCenterModelList.subList(0, Math.min(notificationCenterModelList.size(), 30)), new TypeToken<ArrayList<NotificationCenterModel>>() {
            }.getType(), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hashcode;
    }

    /**
     * Cancels the reminder alarm with this id. The PendingIntent matches the one from
     * prepareAlarmVisio because it targets the same receiver with the same request code. Intent
     * matching ignores extras, so the missing bundle does not matter.
     */
    public static void removeAlarmVisio(Context context, int id){
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intentReminder = new Intent(context, ReceiverPlanning.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, id, intentReminder, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(alarmIntent);

    }

    /**
     * Cancels the reminder of every cached event that has videoconference links, reading the cache
     * stored for the planning URL. A null response list does nothing.
     */
    public static void removeAllAlarmVisio(Context context){
        EndpointWrapper endpointWrapper = new EndpointWrapper();
        final PlanningEndpoint cache = PlanningEndpoint.getCache(context, HttpUrl.parse(endpointWrapper.getUrlByEndpoint("planning") + "planning"));
        List<PlanningResponse> planningList = cache.getResponse();
        if(planningList != null){
            for (PlanningResponse event: planningList) {
                if(!event.getLinks().getVideoconferences().isEmpty()){
                    removeAlarmVisio(context, event.getUid().hashCode());
                }
            }
        }
    }

    /**
     * Schedules one exact wake-up alarm for each future event that has videoconference links, ten
     * minutes before its start, and cancels the alarm of events without links. Does nothing when
     * visio notifications are disabled. The uid hash as request code with FLAG_UPDATE_CURRENT
     * replaces an earlier alarm for the same event instead of adding another.
     */
    public static void prepareAlarmVisio(List<PlanningResponse> events, Context context) {
        if(PlanningConfig.getVisioNotifEnable()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
            Calendar todayCalendar = Calendar.getInstance();

                for (int i = 0; i < events.size(); i++) {
                    if(!events.get(i).getLinks().getVideoconferences().isEmpty()) {
                        Calendar currentCalendar = Calendar.getInstance();
                        try {
                            currentCalendar.setTimeInMillis(simpleDateFormat.parse(events.get(i).getDtstart()).getTime());

                            if(currentCalendar.after(todayCalendar)) {
                                Bundle bundle = new Bundle();
                                bundle.putString(ReceiverPlanning.TITLE, events.get(i).getSummary());
                                // Only the first videoconference link is passed on to the
                                // reminder.
                                bundle.putString(ReceiverPlanning.LINKS, events.get(i).getLinks().getVideoconferences().get(0).getUrl());
                                bundle.putInt(ReceiverPlanning.ID, events.get(i).getUid().hashCode());

                                Intent intent = new Intent(context, ReceiverPlanning.class);
                                intent.putExtra("bundle", bundle);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                        context, events.get(i).getUid().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                Calendar tenMinutesBeforeCalendar = Calendar.getInstance();
                                tenMinutesBeforeCalendar.setTimeInMillis(currentCalendar.getTimeInMillis() - 1000 * 60 * 10); //notification 10 min avant le début de l'event

                                Calendar calendar = Calendar.getInstance();
                                // Copies the reminder time, field by field down to the second,
                                // into a new calendar.
                                calendar.set(tenMinutesBeforeCalendar.get(Calendar.YEAR), tenMinutesBeforeCalendar.get(Calendar.MONTH), tenMinutesBeforeCalendar.get(Calendar.DAY_OF_MONTH), tenMinutesBeforeCalendar.get(Calendar.HOUR_OF_DAY), tenMinutesBeforeCalendar.get(Calendar.MINUTE), tenMinutesBeforeCalendar.get(Calendar.SECOND));

                                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                // Skips events whose reminder time has already passed. An event at
                                // 14:00 gets an alarm at 13:50, but if it is now 13:55, none is
                                // set.
                                long timeInMillis = calendar.getTime().getTime() - Calendar.getInstance().getTime().getTime();
                                if (alarmManager != null && timeInMillis > 0)
                                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else {
                        // An event without links has any earlier reminder removed, for example
                        // when its link was taken away.
                        removeAlarmVisio(context,events.get(i).getUid().hashCode());
                    }
                }
        }

    }
}
