/*
 * Shows the cached notification list, marks every cached entry as seen when the screen opens, and
 * lets the user delete the whole cache. onCreate first sets up the Countly session, then loads the
 * list stored under NOTIFICATION_CENTER from CacheManager and hands it to
 * NotificationCenterAdapter. The companion functions share that same cache key and list type, so
 * the activity and other callers read and rewrite one persisted list, trimmed to at most 30
 * entries on each rewrite. After a delete or a seen change, the badge on a visible
 * PlaceholderDashboardFragment in Config.currentActivity is refreshed.
 */
package com.melvonor.melvonor.notificationcenter

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterAdapter
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel
import com.melvonor.melvonor.utils.ContextUtils
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.Locale
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig
import ly.count.android.sdk.OpenUDIDAdapter
import kotlin.jvm.JvmStatic

class NotificationCenterActivity : AppCompatActivity() {
    /**
     * Stays null when the layout has no recycler_notification view, so the delete handler must go
     * through a safe call.
     */
    private var notificationCenterAdapter: NotificationCenterAdapter? = null

    /**
     * Lazy, so the cast of applicationContext to Config only runs on first use, which is the first
     * line of onCreate.
     */
    val app: Config by lazy {
        applicationContext as Config
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the theme is in place before any view is inflated.
        app.applyThemePreference(this)
        super.onCreate(savedInstanceState)

        val countlyId = CountlyWrapper().getCountlyId(this.applicationContext)

        try {
            var isValid = false

            // getOpenUDID is called again inside the branch rather than reusing a checked value,
            // so the null check and the later calls each read it separately.
            if (OpenUDIDAdapter.getOpenUDID() != null) {
                val udid = OpenUDIDAdapter.getOpenUDID()
                if (udid.length > 0) {
                    // The OpenUDID value becomes the device id only when it is non-null and
                    // non-empty; otherwise isValid stays false and the fallback below runs.
                    Countly.sharedInstance().init(CountlyConfig(this, countlyId, NetworkUtils.server("https://dashboards.analytics.example"))
                        .setLoggingEnabled(false)
                        .setDeviceId(OpenUDIDAdapter.getOpenUDID())
                    )
                    isValid = true
                }
            }

            // Fallback when there is no usable OpenUDID: the device id comes from
            // ContextUtils(this).uuid instead.
            if (!isValid) {
                Countly.sharedInstance().init(CountlyConfig(this, countlyId, NetworkUtils.server("https://dashboards.analytics.example"))
                    .setLoggingEnabled(false)
                    .setDeviceId(ContextUtils(this).uuid)
                )
            }
            // Recorded only if init did not throw, because an IllegalStateException skips this
            // line and lands in the catch.
            app.currentCountly = countlyId
        } catch (ignored: IllegalStateException) {
            ignored.printStackTrace()
        }

        Countly.sharedInstance().setLoggingEnabled(true)

        setContentView(R.layout.activity_notification_center)

        val toolbar = findViewById<Toolbar>(R.id.action_bar)
        // Elevation is in pixels here, not dp, so the shadow depth changes with screen density.
        toolbar.elevation = 12f
        setSupportActionBar(toolbar)

        //back arrow icon color
        val backIcon: Drawable?
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // On API 24 and up the vector is built through VectorDrawableCompat with the app
            // theme; older devices go through ContextCompat.
            backIcon = VectorDrawableCompat.create(applicationContext.resources, R.drawable.ic_arrow_back_black_24dp, applicationContext.theme)
        }else{
            backIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp)
        }
        // Tinting white and setting the up indicator are skipped if neither path could load the
        // drawable.
        if (backIcon != null) {
            backIcon.setTint(ContextCompat.getColor(applicationContext, android.R.color.white))
            supportActionBar?.setHomeAsUpIndicator(backIcon)
        }

        //back arrow navigation
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Gson TypeToken keeps the generic element type, so the cache can rebuild
        // ArrayList<NotificationCenterModel> instead of a raw list.
        val userType = object : TypeToken<ArrayList<NotificationCenterModel>>() {}.type
        var notificationCenterList: ArrayList<NotificationCenterModel>? = null
        try {
            // An IOException is only logged and leaves the list null, which the next check turns
            // into an empty list.
            notificationCenterList = CacheManager(applicationContext, NOTIFICATION_CENTER, true).get(NOTIFICATION_CENTER, userType) as ArrayList<NotificationCenterModel>?
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (notificationCenterList == null) {
            notificationCenterList = ArrayList()
        }

        //Remove the default notification
        NotificationHelper(applicationContext).cancelDefaultNotification()
        // Writes every entry back to the cache as seen; the list passed to the adapter below was
        // read before this call.
        updateSeenNotificationList(applicationContext)
        val notificationRecycler: RecyclerView? = findViewById(R.id.recycler_notification)
        if (notificationRecycler != null) {
            notificationRecycler.layoutManager = LinearLayoutManager(applicationContext)
            notificationCenterAdapter = NotificationCenterAdapter(this, notificationCenterList)
            notificationRecycler.adapter = notificationCenterAdapter
        }

        val swipeToRefreshLayout: SwipeRefreshLayout? = findViewById(R.id.swipe_to_refresh_notification)
        // Swipe-to-refresh is turned off because this screen only shows cached data.
        swipeToRefreshLayout?.isEnabled = false
    }

    override fun onStart() {
        super.onStart()
        try
        {
            Countly.sharedInstance().onStart(this)

            // The view is recorded only when CountlyWrapper reports Countly as available, while
            // onStart above is still called either way.
            val isCountlyAvailable = CountlyWrapper().isCountlyAvailable(applicationContext)
            if (isCountlyAvailable) {
                Countly.sharedInstance().recordView(getString(R.string.countly_dashboard_notification))
            }
        }
        catch(ignored:IllegalStateException)
        {
            ignored.printStackTrace()
        }
    }

    override fun onStop() {
        try
        {
            // Pairs with Countly onStart in onStart; an IllegalStateException is logged so
            // super.onStop still runs.
            Countly.sharedInstance().onStop()
        }
        catch(ignored:IllegalStateException)
        {
            ignored.printStackTrace()
        }
        super.onStop()
    }

    /**
     * Up navigation behaves like the system back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun attachBaseContext(activity: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // If the key is missing, getString returns the device language, so only a stored value of
        // exactly "default" skips wrapping; a stored "fr" gives Locale("fr").
        if (prefs.getString("language", Locale.getDefault().language) != "default") {
            val lang = prefs.getString("language", Locale.getDefault().language)!!
            val localeUS = Locale(lang)
            // Also changes the JVM-wide default locale, not just this activity's context.
            Locale.setDefault(localeUS)

            val language = ContextUtils.wrap(activity, localeUS)
            super.attachBaseContext(language)
        } else {
            super.attachBaseContext(activity)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_notificationcenter, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the delete item opens a dialog; the method still falls through to super for every
        // item, including this one.
        if(item.itemId == R.id.action_delete) {
            AlertDialog.Builder(this)
                .setTitle(R.string.dialog_delete_title)
                .setMessage(R.string.dialog_delete_content)
                .setPositiveButton(R.string.delete){ _, _ ->
                    CacheManager.clearAll(applicationContext, NOTIFICATION_CENTER)
                    // The adapter is cleared in memory and redrawn so the screen matches the
                    // emptied cache without reloading it.
                    notificationCenterAdapter?.let { notificationCenterAdapter ->
                        notificationCenterAdapter.clearNotification()
                        notificationCenterAdapter.notifyDataSetChanged()
                    }
                    // currentActivity may be a different activity; the badge is refreshed only
                    // when it is an AppCompatActivity whose visible fragment is a
                    // PlaceholderDashboardFragment.
                    val appCompatActivity = app.currentActivity as? AppCompatActivity
                    appCompatActivity?.let { appCompatActivity ->
                        val visibleFragment = Tools.getVisibleFragment(appCompatActivity)
                        (visibleFragment as? PlaceholderDashboardFragment)?.setupBadge()
                    }
                }
                .setNegativeButton(android.R.string.cancel){ dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private val TAG = "NotificationCenterActivity".substring(0..23)

        /**
         * Used both as the CacheManager name and as the key inside it, for reads, writes and
         * clearAll.
         */
        const val NOTIFICATION_CENTER = "notification_center"

        /**
         * Marks the entries whose hashCode equals id as seen, writes the list back only if one
         * changed, then always refreshes the dashboard badge.
         */
        @JvmStatic
        fun updateSeenNotificationObject(context: Context, id: Int) {
            val notificationType = object : TypeToken<ArrayList<NotificationCenterModel>>() {}.type
            var notificationCenterList: ArrayList<NotificationCenterModel>? = null
            try {
                notificationCenterList = CacheManager(context, NOTIFICATION_CENTER, true).get(NOTIFICATION_CENTER, notificationType) as ArrayList<NotificationCenterModel>?
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (notificationCenterList == null) {
                notificationCenterList = ArrayList()
            }

            var isUpdated = false

            if (notificationCenterList.isNotEmpty())
            {
                notificationCenterList.forEach{
                    // Matching is by hashCode, so every entry whose hash equals id is updated, not
                    // just the first.
                    if (it.hashCode() == id) {
                        // Comparing with != true treats a null seen flag as unseen.
                        if (it.isSeen() != true) {
                            it.setSeen(true)
                            isUpdated = true
                        }
                    }
                }
            }

            // Skipping the write when nothing changed also leaves a list longer than 30 untouched.
            if (isUpdated) {
                try {
                    // Only the first min(30, size) entries are saved; for example a 45-item list
                    // is stored as items 0 to 29.
                    CacheManager(context, NOTIFICATION_CENTER, true).put(NOTIFICATION_CENTER, notificationCenterList.subList(0, minOf(30, notificationCenterList.size)), object : TypeToken<ArrayList<NotificationCenterModel>>() {}.type, true)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            val config = context.applicationContext as Config
            val appCompatActivity = config.currentActivity as? AppCompatActivity
            appCompatActivity?.let { appCompatActivity ->
                val visibleFragment = Tools.getVisibleFragment(appCompatActivity)
                (visibleFragment as? PlaceholderDashboardFragment)?.setupBadge()
            }
        }

        /**
         * Same load and save path as updateSeenNotificationObject, but it marks every entry as
         * seen and does not refresh the badge.
         */
        @JvmStatic
        fun updateSeenNotificationList(context: Context) {
            val notificationType = object : TypeToken<ArrayList<NotificationCenterModel>>() {}.type
            var notificationCenterList: ArrayList<NotificationCenterModel>? = null
            try {
                notificationCenterList = CacheManager(context, NOTIFICATION_CENTER, true).get(NOTIFICATION_CENTER, notificationType) as ArrayList<NotificationCenterModel>?
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (notificationCenterList == null) {
                notificationCenterList = ArrayList()
            }

            var isUpdated = false

            if (notificationCenterList.isNotEmpty())
            {
                notificationCenterList.forEach{
                    // A null or false flag becomes true; entries already true leave isUpdated
                    // unchanged.
                    if (it.isSeen() != true) {
                        it.setSeen(true)
                        isUpdated = true
                    }
                }
            }

            if (isUpdated) {
                try {
                    // Same 30-entry cap as above, so opening the screen with 40 unseen entries
                    // persists only the first 30.
                    CacheManager(context, NOTIFICATION_CENTER, true).put(NOTIFICATION_CENTER, notificationCenterList.subList(0, minOf(30, notificationCenterList.size)), object : TypeToken<ArrayList<NotificationCenterModel>>() {}.type, true)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
