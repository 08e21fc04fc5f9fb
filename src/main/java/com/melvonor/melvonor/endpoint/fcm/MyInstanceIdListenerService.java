package com.melvonor.melvonor.endpoint.fcm;

import android.content.Context;

import com.melvonor.melvonor.utils.NetworkUtils;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * This service is notified of the token generation/refresh
 */
public class MyInstanceIdListenerService extends FirebaseMessagingService {

    private static final String TAG = MyInstanceIdListenerService.class.getSimpleName();

    /**
     * Called when a new token is generated.
     */
    @Override
    public void onNewToken(String token) {
        Context context = getApplicationContext();
        // The token is passed on only when the device is online. An offline refresh is not retried
        // here.
        if (NetworkUtils.isOnline(context)) {
            sendRegistrationToServer(token);
        }
    }

    /**
     * Meant to send the token to the server; currently does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

    }
}
