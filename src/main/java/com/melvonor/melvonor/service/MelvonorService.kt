/*
 * Cannot be bound. Each start command makes sure a minimum-importance channel exists and promotes
 * the service to the foreground with a bare notification.
 */
package com.melvonor.melvonor.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.melvonor.melvonor.R

/**
 * Service started by MainActivity as a foreground service, so it shows its notification at once.
 * It runs until EndpointWrapperInterface.cacheEndpoints stops it.
 */
class MelvonorService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Creating a channel whose id already exists changes nothing but its name, so repeated
        // starts are harmless. Below Android O the call does nothing.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_MIN)
                .setName(getString(R.string.app_name))
                .build()
        )
        startForeground(
            NOTIFICATION_ID,
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_message_white_24dp)
                .setContentTitle(getString(R.string.app_name))
                .build()
        )
        // If the process is killed, the system does not recreate the service until it is started
        // again.
        return START_NOT_STICKY
    }

    companion object {
        private const val CHANNEL_ID = "service"
        /**
         * The same id on every start replaces the shown notification rather than adding another
         * one.
         */
        private const val NOTIFICATION_ID = 100
    }
}
