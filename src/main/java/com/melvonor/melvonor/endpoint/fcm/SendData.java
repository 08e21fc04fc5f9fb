/*
 * Replays the acknowledgements that FcmSharedTools queues under the "FCM" key of the "messaging"
 * preferences. Each queued entry becomes a synchronous Retrofit POST chosen by its type. An entry
 * is removed from preferences only after a successful response, so failed ones stay queued for the
 * next call.
 */
package com.melvonor.melvonor.endpoint.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.wrapper.FcmWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class is used for sending saved fcm messages which
 * for a reason couldn't be sent
 */
public class SendData {

    private static final String TAG = "SendData";
    private static final String HEADER_CORRELATION = "X-Correlation-ID";

    /**
     * Tries to resend every message.
     *
     * @param context from the activity we want to send a message
     * @return whether the last attempted message was sent; true for an unknown message type
     */
    public static boolean reSendFcm(Context context) {
        // Stays false when nothing is queued. Otherwise each attempt overwrites it, so only the
        // outcome of the last message tried is returned.
        boolean result = false;
        SharedPreferences sharedPreferences =
            context.getSharedPreferences("messaging", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Type fcmSharedModels = new TypeToken<List<FcmSharedModel>>() {}.getType();
        // An empty stored string gives null from Gson, and the check below treats that like an
        // empty queue.
        List<FcmSharedModel> models =
            gson.fromJson(sharedPreferences.getString("FCM", ""), fcmSharedModels);
        if (models != null && !models.isEmpty()) {
            result = true;
            for (FcmSharedModel fcm : models) {
                Log.d(TAG, String.valueOf(fcm.getId()));
                Retrofit.Builder builder;
                Call<ResponseBody> postInterface;
                String url;
                // "received" and "read" both post to /receipt/<id>/ but call different interface
                // methods, while "response" posts the stored answer to /response/<id>/. Each
                // builder uses the HTTP client from Tools.getClient.
                switch (fcm.getType()) {
                    case "received":
                        url =
                            new FcmWrapper().getFcmUrl(context) + "/receipt/" + fcm.getId() + "/";
                        builder =
                            new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).client(Tools.getClient(context));
                        postInterface =
                            builder.build().create(PostInterface.class)
                                .postReceived(LoginTools.getIdToken(context));
                        break;
                    case "read":
                        url =
                            new FcmWrapper().getFcmUrl(context) + "/receipt/" + fcm.getId() + "/";
                        builder =
                            new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).client(Tools.getClient(context));
                        postInterface =
                            builder.build().create(PostInterface.class)
                                .postRead(LoginTools.getIdToken(context));
                        break;
                    case "response":
                        url =
                            new FcmWrapper().getFcmUrl(context) + "/response/" + fcm.getId() + "/";
                        builder =
                            new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).client(Tools.getClient(context));
                        postInterface =
                            builder.build().create(PostInterface.class)
                                .postResponse(LoginTools.getIdToken(context), fcm.getResponse());
                        break;
                    default:
                        // An unknown type returns true at once, so entries after it in the list
                        // are not tried during this call.
                        return true;
                }
                try {
                    // execute runs the request on the calling thread and blocks until it finishes,
                    // so this method has to be called off the main thread.
                    Response<ResponseBody> response = postInterface.execute();
                    if (response.isSuccessful()) {
                        // removeData reloads the list from preferences and drops every entry with
                        // this id, whatever its type. The loop's own list was parsed separately
                        // and is not changed by this.
                        FcmSharedTools.removeData(sharedPreferences, fcm);
                    }
                    // For example, with queued entries received 5 and read 7, where 5 succeeds and
                    // 7 gets an error response, entry 5 is removed, 7 stays queued, and the method
                    // returns false.
                    result = response.isSuccessful();
                } catch (IOException e) {
                    result = false;
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
