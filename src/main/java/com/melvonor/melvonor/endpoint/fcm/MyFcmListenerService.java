/*
 * Handles each incoming push message. The data map is parsed into an FcmObject, filtered by the
 * device language with a default-language fallback, and dropped unless a payload entry remains. A
 * message whose id is not already in the cached list is stamped with its receive time, shown as a
 * notification, appended to the cache and acknowledged with a receipt POST. A failed or
 * unsuccessful receipt is queued in the "messaging" preferences through FcmSharedTools so that
 * SendData can send it again later. Finally, the visible fragment of the current activity, if
 * there is one, is refreshed with the updated list.
 */
package com.melvonor.melvonor.endpoint.fcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.FiltersUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.notification.NotificationHelper;
import com.melvonor.melvonor.utils.notification.NotificationModel;
import com.melvonor.melvonor.utils.wrapper.FcmWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>
 * This service receive the Fcm messages. It sends it to the visible tab,
 * It creates a notification,
 * It sends data to server for receipt
 * It filters the data with the endpoint data
 */
public class MyFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = MyFcmListenerService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        FcmObject fcm;
        Map<String, String> payload = message.getData();
        try {
            Gson gson = new Gson();
            // Gson parses the string form of the data map; if that string is not valid JSON for
            // FcmObject, a blank FcmObject is used instead and processing continues.
            fcm = gson.fromJson(payload.toString(), FcmObject.class);
        } catch (JsonSyntaxException e) {
            fcm = new FcmObject();
        }
        // The filter gets the device language and the app's default-language string, and its
        // result replaces fcm. The size check below then decides whether anything is left to
        // notify about.
        fcm = FiltersUtils.filterFcmObject(fcm, Locale.getDefault().getLanguage(),
            getApplicationContext().getString(R.string.trad_default_lang));
        if (fcm.getPayload().size() > 0) {
            List<FcmObject> fcmObjectList = null;
            Type typeFcm = new TypeToken<List<FcmObject>>() {
            }.getType();
            try {
                // Cache errors are only logged. fcmObjectList stays null and is replaced by an
                // empty list, so the message is then treated as new.
                CacheManager cacheManager = new CacheManager(getApplicationContext(), FcmWrapper.getCacheKey(), true);
                fcmObjectList = cacheManager.get(FcmWrapper.getCacheKey(),typeFcm);
            } catch (IOException exception) {
                exception.printStackTrace();
            }

            if (fcmObjectList == null) {
                fcmObjectList = new ArrayList<>();
            }

            // Duplicates are found by comparing ids against every cached message. A redelivered
            // message with a known id produces no notification, cache write, receipt or refresh.
            boolean found = false;
            for (FcmObject cachedFcm : fcmObjectList) {
                if (cachedFcm.getId().equals(fcm.getId())) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                // The timestamp uses the "yyyy-MM-dd HH:mm:ss" pattern. FcmAdapter later splits it
                // on the space into a date and a time, so both places rely on this exact shape.
                fcm.setDateReceived(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()).format(new Date()));
                fcm.setReceived(true);
                // A message received while no user is logged in is marked public.
                fcm.setPublic(!LoginTools.isLogged(getApplicationContext()));
                NotificationHelper notificationHelper =
                    new NotificationHelper(getApplicationContext());
                notificationHelper.sendNotification(preparenotification(fcm));
                fcmObjectList.add(fcm);
                // The new message is appended before the date filter runs, so the filter applies
                // to it too. The filtered list is what gets cached and passed to the layout
                // refresh.
                fcmObjectList = FiltersUtils.filterFcmDate(fcmObjectList);
                try {
                    CacheManager cacheManager = new CacheManager(getApplicationContext(), FcmWrapper.getCacheKey(), true);
                    cacheManager.put(FcmWrapper.getCacheKey(),fcmObjectList);
                } catch (IOException exception) {
                    exception.printStackTrace();
                }

                // The preferences and the id are captured before the asynchronous call so that
                // either callback can queue a retry entry of type "received" for this message id.
                SharedPreferences sharedPreferences =
                    getApplicationContext().getSharedPreferences("messaging",
                        Context.MODE_PRIVATE);
                int id = fcm.getId();
                // The id is built into the base URL, so id 12 gives the FCM URL followed by
                // "/receipt/12/". The trailing slash is needed because Retrofit rejects a base URL
                // that does not end in one.
                String url = new FcmWrapper().getFcmUrl(getApplicationContext()) + "/receipt/" + fcm.getId() + "/";
                PostInterface postInterface =
                    new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build().create(PostInterface.class);
                postInterface.postReceived(LoginTools.getIdToken(getApplicationContext()))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call,
                            Response<ResponseBody> response) {
                            // A non-2xx response and a network failure are treated alike: the
                            // receipt is saved so that SendData.reSendFcm can post it again.
                            if (!response.isSuccessful()) {
                                FcmSharedTools.saveData(sharedPreferences,
                                    "received", id, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            FcmSharedTools.saveData(sharedPreferences, "received", id, null);
                        }
                    });

                //refresh layout
                Config config = ((Config) getApplicationContext());
                AppCompatActivity activity = (AppCompatActivity) config.getCurrentActivity();
                // With no current activity, or with no visible fragment, the refresh is skipped;
                // the message is already cached either way.
                if (activity != null) {
                    Fragment fragment = Tools.getVisibleFragment(activity);
                    if (fragment != null) {
                        new PublicActivityWrapper().refreshLayout(fragment, activity,
                            getApplicationContext(), fcmObjectList);
                    }
                }
            }
        }
    }

    /**
     * @param fcmObject from a new FCM message
     * @return a notification object for the notification manager
     */
    private NotificationModel preparenotification(FcmObject fcmObject) {
        int drawable;
        // The icon depends on message type and API level: API 24 (N) and above use the vector
        // drawables, and older devices use the non-vector ones. Any type other than the two
        // question types gets the message icon.
        switch (fcmObject.getType()) {
            case "multiplechoice":
                drawable =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? R.drawable.ic_list_white_vector_24dp : R.drawable.ic_list_white_24dp;
                break;
            case "openquestion":
                drawable =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? R.drawable.ic_mode_edit_white_vector_24dp : R.drawable.ic_mode_edit_white_24dp;
                break;
            default:
                drawable =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? R.drawable.ic_message_white_vector_24dp : R.drawable.ic_message_white_24dp;
                break;
        }

        Intent notificationIntent = new Intent(getApplicationContext(), DialogActivity.class);
        // Tapping the notification opens DialogActivity with the whole FcmObject stored as an
        // extra under FcmWrapper's key.
        notificationIntent.putExtra(FcmWrapper.getExtraKey(), fcmObject);
        // The request code and the notification id are both the message id plus 4, so id 10 gives
        // 14 for both. Each message id therefore gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
            fcmObject.getId() + 4, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setId(fcmObject.getId() + 4);
        notificationModel.setObject(fcmObject);
        // Title and content come from the first payload entry, whose existence onMessageReceived
        // checked before calling this.
        notificationModel.setTitle(fcmObject.getPayload().get(0).getTitle());
        notificationModel.setContent(fcmObject.getPayload().get(0).getContent());
        notificationModel.setDrawable(drawable);
        notificationModel.setType(fcmObject.getType());
        notificationModel.setChannelId("Messaging");
        notificationModel.setChannelName("Messaging");
        notificationModel.setPendingIntent(pendingIntent);
        return notificationModel;
    }
}
