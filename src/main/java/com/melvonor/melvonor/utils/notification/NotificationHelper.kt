/*
 * Posts system notifications described by NotificationModel and can record a Countly event before
 * posting. sendNotification first checks the user's notification preference. If the model names an
 * event, it makes sure the Countly shared instance is set up. It then has prepareChannel (API 26
 * and up) or prepareForPreOreo put a fresh Notification.Builder in notificationBuilder, fills that
 * builder from the model and posts it under the model's id. Color, vibration pattern and sound are
 * fixed at construction and used by both preparation paths.
 */
package com.melvonor.melvonor.utils.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.melvonor.melvonor.BuildConfig
import com.melvonor.melvonor.R
import com.melvonor.melvonor.utils.ContextUtils
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig
import ly.count.android.sdk.OpenUDIDAdapter

class NotificationHelper(base: Context) : ContextWrapper(base) {

    private val notificationManager: NotificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Android vibration patterns alternate off and on durations in milliseconds, starting with a
     * delay: debug builds wait 1.5 s, vibrate 1.5 s and pause 1.5 s; other builds wait 0.5 s and
     * vibrate 0.5 s.
     */
    private val vibrationPattern: LongArray = when (BuildConfig.BUILD_TYPE) {
        "debug" -> longArrayOf(1500, 1500, 1500)
        else -> longArrayOf(500, 500)
    }
    private val color: Int
    private val ringtone: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    private val audioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
        .build()

    var notificationBuilder: Notification.Builder? = null

    /**
     * applyTheme runs before color is assigned, so the colorPrimary lookup below reads this
     * context after the application Config has applied its theme to it.
     */
    init {
        (applicationContext as Config).applyTheme(this)
        this.color =
            ContextCompat.getColor(this, Tools.colorAttribute(this, R.attr.colorPrimary))
    }

    fun sendNotification(data: NotificationModel) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing preference counts as enabled; when it is off, nothing is recorded or posted.
        if (sharedPref.getBoolean(getString(R.string.check_box_notif), true)) {
            //Save in countly
            if (data.getRecordCountly().isNotEmpty()) {

                // With no shared instance, Countly is set up with the OpenUDID as device id when
                // that is non-empty, and otherwise with the uuid from ContextUtils.
                if (Countly.sharedInstance() == null) {
                    val countlyWrapper = CountlyWrapper()
                    val countlyId = countlyWrapper.getCountlyId(applicationContext)
                    try {
                        var isOpenUDIDAvailable = false
                        if (OpenUDIDAdapter.getOpenUDID() != null) {
                            val openUDID = OpenUDIDAdapter.getOpenUDID()
                            if (openUDID != null && openUDID.isNotEmpty()) {
                                Countly.sharedInstance()
                                    .init(
                                        CountlyConfig(
                                            this, countlyId,
                                            NetworkUtils.server("https://dashboards.example")
                                        )
                                            .setLoggingEnabled(false)
                                            .setDeviceId(OpenUDIDAdapter.getOpenUDID())
                                    )
                                isOpenUDIDAvailable = true
                            }
                        }
                        if (!isOpenUDIDAvailable) {
                            Countly.sharedInstance()
                                .init(
                                    CountlyConfig(
                                        this, countlyId,
                                        NetworkUtils.server("https://dashboards.example")
                                    )
                                        .setLoggingEnabled(false)
                                        .setDeviceId(ContextUtils(this).uuid)
                                )
                        }
                    } catch (stateEx: IllegalStateException) {
                        // An IllegalStateException from init is only printed, and execution moves
                        // on to the initialization check below.
                        stateEx.printStackTrace()
                    }
                }
                // If Countly still reports that it is not initialized, it is set up here through
                // the four-argument init with the ContextUtils uuid, before the event is recorded.
                if (!Countly.sharedInstance().isInitialized) {
                    val countlyWrapper = CountlyWrapper()
                    val countlyId = countlyWrapper.getCountlyId(applicationContext)
                    Countly.sharedInstance()
                        .init(
                            this,
                            NetworkUtils.server("https://dashboards.example"), countlyId, ContextUtils(this).uuid
                        )
                }
                // The model's string is used as the event key; an empty string skips this whole
                // block.
                Countly.sharedInstance().events().recordEvent(data.getRecordCountly())
            }

            // Both branches replace notificationBuilder, so settings from an earlier call do not
            // carry over.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                var channelId = data.getChannelId(this)
                prepareChannel(channelId, data.getChannelName(this))
            } else {
                prepareForPreOreo()
            }
            notificationBuilder?.let {
                it.setSmallIcon(data.getDrawable())
                it.setContentTitle(data.getTitle(this))
                it.setContentText(data.getContent())
                it.setAutoCancel(true)
                it.setContentIntent(data.getPendingIntent())
                it.setStyle(Notification.BigTextStyle())
                it.setCategory(Notification.CATEGORY_EVENT)

                // The id defaults to 0, and posting an id that is already showing replaces that
                // notification instead of adding another.
                val mNotificationId = data.getId()
                notificationManager.notify(mNotificationId, it.build())
            }
        }
    }

    private fun prepareForPreOreo() {
        // Before API 26, sound, lights, vibration and priority are set on each notification; the
        // LED blinks in the theme color, 1000 ms on and 5000 ms off.
        this.notificationBuilder = Notification.Builder(this).setDefaults(Notification.DEFAULT_SOUND)
            .setLights(this.color, 1000, 5000)
            .setPriority(Notification.PRIORITY_DEFAULT)
            .setVibrate(this.vibrationPattern)
            .setColor(this.color)
            .setSound(this.ringtone, AudioManager.STREAM_NOTIFICATION)
    }

    @TargetApi(26)
    fun prepareChannel(channelId: String, channelName: String) {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // From API 26 the channel carries lights, vibration and sound, and the builder keeps only
        // the accent color.
        this.notificationBuilder = Notification.Builder(this, channelId).setColor(this.color)
        val notificationChannel = NotificationChannel(channelId, channelName, importance)

        notificationChannel.enableLights(true)
        notificationChannel.lightColor = color
        notificationChannel.enableVibration(true)
        notificationChannel.vibrationPattern = this.vibrationPattern
        notificationChannel.setSound(ringtone, notificationChannel.audioAttributes)
        // PRIVATE shows the notification on a secure lock screen with its content hidden.
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        // Creating a channel whose id already exists keeps the behaviour settings the system
        // already holds for that channel, so changes made here to lights, vibration or sound take
        // effect only under new channel ids.
        notificationManager.createNotificationChannel(notificationChannel)
    }

    fun cancelNotification(id: Int) {
        // Caller ids are shifted up by four, so id 0 cancels notification 4 and the range 0 to 3
        // is never touched here.
        notificationManager.cancel(id + 4)
    }

    fun cancelDefaultNotification() {
        // Cancels ids 0, 1, 2 and 3, which includes 0, the id NotificationModel.getId returns when
        // none was set.
        for (i in 0..3) {
            notificationManager.cancel(i)
        }
    }

    companion object {
        private const val TAG = "NotificationHelper"
    }
}
