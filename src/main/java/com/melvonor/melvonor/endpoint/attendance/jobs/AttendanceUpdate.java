/*
 * Checks the attendance endpoint for changes and turns them into a notification. The one-argument
 * notifyAttendanceChange fetches fresh data when the cache time check allows it and hands the
 * result to the two-argument overload. That overload first pushes the response to observers. It
 * then compares the response with the cached list by uid, and only when an entry was added or
 * changed does it build an ObjectAttendanceResponse, post a notification, update the badge and
 * refresh the visible fragment. prepareNotificationAttendance writes the notification center store
 * before building the notification, so the attached object already carries that entry's id.
 */
package com.melvonor.melvonor.endpoint.attendance.jobs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint;
import com.melvonor.melvonor.endpoint.attendance.DashboardEndpointAttendance;
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceResponse;
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel;
import com.melvonor.melvonor.observer.ObservableInterface;
import com.melvonor.melvonor.observer.ObserverChange;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.notification.NotificationHelper;
import com.melvonor.melvonor.utils.notification.NotificationModel;
import com.melvonor.melvonor.utils.wrapper.AttendanceWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AttendanceUpdate extends ContextWrapper implements ObservableInterface {

    /**
     * Used both as the notification model id and as the PendingIntent request code, so every
     * attendance notification built here carries id 3.
     */
    private static final Integer ID = 3;
    private static final String TAG = "AttendanceUpdate";

    /**
     * Observers called by notifyObserver in insertion order. addObserver does no duplicate check,
     * so the same observer can appear more than once.
     */
    ArrayList<ObserverChange> observers = new ArrayList<>();

    public AttendanceUpdate(Context base) {
        super(base);
    }

    /**
     * execute() blocks on the network, so this must run off the main thread, as the AsyncTask
     * caller does. Nothing happens when checkCacheTime returns false. A non-successful response is
     * dropped and an IOException is only printed, so no comparison runs for that attempt.
     */
    public void notifyAttendanceChange(final AttendanceEndpoint cache) {

        if (Tools.checkCacheTime(this.getApplicationContext(), "attendance")) {
            String baseUrlForEndpoint = new EndpointWrapper().getUrlByEndpoint("");
            OkHttpClient okHttpClient = NetworkUtils.clientJobs(this.getApplicationContext(), "attendance");

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrlForEndpoint)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            EndpointInterface endpointInterface = retrofit.create(EndpointInterface.class);
            Call<AttendanceEndpoint> endpointCall = endpointInterface.getAttendance(LoginTools.getLogin(this.getApplicationContext()), LoginTools.getToken(this.getApplicationContext(), "attendance"));
            try {
                Response<AttendanceEndpoint> response = endpointCall.execute();
                if (response.isSuccessful()) {
                    // The body is the fresh data; cache is the earlier copy it is compared
                    // against.
                    notifyAttendanceChange(cache, response.body());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An entry whose uid exists in cache but whose justified flag differs counts as modified, and
     * an entry whose uid is absent counts as added. Example: cache {A unjustified, B} and response
     * {A justified, B, C} give modified [A] and added [C]; B is ignored.
     */
    public void notifyAttendanceChange(final AttendanceEndpoint cache, final AttendanceEndpoint response) {
        List<AttendanceResponse> attendanceModified = new ArrayList<>();
        List<AttendanceResponse> attendanceAdded = new ArrayList<>();
        // Removed entries are not tracked, so this list stays empty.
        List<AttendanceResponse> attendanceRemoved = new ArrayList<>();

        addObserver(ObserverChange.getInstance());
        // Observers get the full response before the diff and regardless of its outcome, so they
        // see every successful fetch even when no notification follows.
        notifyObserver(response);

        // With an empty cache nothing is compared, so a first fetch produces no notification even
        // if the response has entries.
        if (!cache.getResponse().isEmpty()) {
            for (AttendanceResponse aResponse : response.getResponse()) {
                Boolean isAdded = false;
                for (AttendanceResponse aCache : cache.getResponse()) {
                    // Matching is by uid only, and break stops at the first cached entry with that
                    // uid.
                    if (aResponse.getUid().equals(aCache.getUid())) {
                        isAdded = true;
                        if (!aResponse.getJustified().equals(aCache.getJustified())) {
                            attendanceModified.add(aResponse);
                        }
                        break;
                    }
                }
                if (!isAdded) {
                    attendanceAdded.add(aResponse);
                }
            }
        }

        // attendanceRemoved is always empty, so only a modified or added entry triggers the
        // notification, badge and UI refresh below.
        if (!attendanceModified.isEmpty() || !attendanceAdded.isEmpty() || !attendanceRemoved.isEmpty()) {
            ObjectAttendanceResponse objectAttendanceResponse = new ObjectAttendanceResponse(attendanceModified, attendanceAdded);
            NotificationHelper notificationHelper = new NotificationHelper(this);

            // prepareNotificationAttendance also writes the notification center store, so the
            // store is updated before the notification is sent.
            notificationHelper.sendNotification(prepareNotificationAttendance(objectAttendanceResponse));

            AttendanceEndpoint.updateBadge(this.getApplicationContext());

            // The application context is expected to be Config and the tracked activity an
            // AppCompatActivity, otherwise the cast throws. A null activity means no UI is
            // refreshed.
            AppCompatActivity currentActivity = (AppCompatActivity) ((Config) getApplicationContext()).getCurrentActivity();
            if (currentActivity != null) {
                Fragment fragment = Tools.getVisibleFragment(currentActivity);
                if (fragment != null) {
                    // Only the dashboard fragment gets its attendance value and badge refreshed;
                    // any visible fragment then gets refreshLayout with the new response.
                    if (fragment instanceof PlaceholderDashboardFragment) {
                        DashboardEndpointAttendance.updateValue(this.getApplicationContext());
                        ((PlaceholderDashboardFragment) fragment).setupBadge();
                    }
                    new PublicActivityWrapper().refreshLayout(fragment, currentActivity, getApplicationContext(), response);
                }
            }
        }
    }

    /**
     * Returns the hashCode of the stored NotificationCenterModel, which the caller uses as the
     * attendance object's id. A failed read or a missing entry starts a fresh list instead of
     * aborting.
     */
    private int setForNotificationCenter(ObjectAttendanceResponse objectAttendanceResponse, String title, String content) {
        Type type = new TypeToken<List<NotificationCenterModel>>() {
        }.getType();

        ArrayList<NotificationCenterModel> notificationCenterModelList = null;
        try {
            notificationCenterModelList = new CacheManager(this.getApplicationContext(), "notification_center", true).get("notification_center", type);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (notificationCenterModelList == null) {
            notificationCenterModelList = new ArrayList<>();
        }

        NotificationCenterModel notificationCenterModel = new NotificationCenterModel();
        notificationCenterModel
                .setType(AttendanceWrapper.getAttendanceKey())
                .setDate(Calendar.getInstance().getTimeInMillis())
                .setTitle(title)
                .setDescription(content);

        // The id is set before the object is serialized, so the JSON kept in the tag includes it.
        objectAttendanceResponse.setId(notificationCenterModel.hashCode());
        Gson gson = new Gson();
        String stringObjectAttendanceResponse = gson.toJson(objectAttendanceResponse);
        notificationCenterModel.setTag(stringObjectAttendanceResponse);
        // The newest entry goes first, so the cap below keeps the 30 most recent. With 30 stored,
        // adding one gives 31, and subList(0, 30) drops the oldest.
        notificationCenterModelList.add(0, notificationCenterModel);

        try {
            new CacheManager(this.getApplicationContext(), "notification_center", true).put("notification_center", notificationCenterModelList.subList(0, Math.min(notificationCenterModelList.size(), 30)), new TypeToken<ArrayList<NotificationCenterModel>>() {
            }.getType(), true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return notificationCenterModel.hashCode();
    }

    /**
     * The store is updated before the PendingIntent is built, so the object in the intent extra
     * already has its notification center id.
     */
    private NotificationModel prepareNotificationAttendance(ObjectAttendanceResponse objectAttendanceUpdate) {
        String title = this.getString(R.string.attendance_updated);
        String content = this.getString(R.string.attendance_updated_sentence);

        int notificationCenterId = setForNotificationCenter(objectAttendanceUpdate, title, content);

        NotificationModel notificationModel = new NotificationModel();

        notificationModel.setId(ID);
        objectAttendanceUpdate.setId(notificationCenterId);

        Intent intent = new Intent(this.getApplicationContext(), DialogActivity.class);
        intent.putExtra(AttendanceWrapper.getAttendanceKey(), objectAttendanceUpdate);
        // Because the request code is constant, FLAG_CANCEL_CURRENT cancels any earlier matching
        // PendingIntent for DialogActivity. The notification therefore opens it with the latest
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        notificationModel.setTitle(title);
        notificationModel.setContent(content);
        notificationModel.setDrawable(R.drawable.ic_assignment_late_white_24dp);
        notificationModel.setPendingIntent(pendingIntent);
        notificationModel.setType("");
        notificationModel.setChannelId(this.getString(R.string.action_attendance));
        notificationModel.setChannelName(this.getString(R.string.action_attendance));
        notificationModel.setRecordCountly(this.getString(R.string.countly_notification_attendance));
        return notificationModel;
    }

    @Override
    public void addObserver(ObserverChange observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(ObserverChange observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyObserver(Object object) {
        // Each observer receives the application context and the object; with no observers this
        // does nothing.
        for (ObserverChange observer : observers) {
            observer.updateObserver(getApplicationContext(), object);
        }
    }

}
