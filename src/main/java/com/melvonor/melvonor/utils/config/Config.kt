/*
 * Runs as the application object. At startup it sets up crash reporting, messaging topics,
 * preferences, notification channels and the map SDK, then answers ConfigInterface queries from
 * screens. Drawer selections go through getEndpointArrayListBySection, which sets the activity
 * title, records an analytics view for some sections and returns that section's endpoints. It also
 * keeps the current endpoint and activity as shared mutable state, and assigning an activity can
 * force a logout.
 */
package com.melvonor.melvonor.utils.config

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.categories.SearchCategoriesActivity
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.ConfigInterface
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import com.melvonor.melvonor.utils.wrapper.MapwizeWrapper
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import io.mapwize.mapwizesdk.core.MapwizeConfiguration
import java.util.Locale
import ly.count.android.sdk.Countly

class Config: Application(), ConfigInterface {

    /**
     * Cleared to null on every section change in getEndpointArrayListBySection.
     */
    var currentEndpoint: Endpoint<*>? = null

    /**
     * Setting a PrivateActivity while LoginTools reports no logged-in user calls
     * LoginWrapper.logout with the application context; setting null or any other activity only
     * stores it.
     */
    var currentActivity: Activity? = null
        set(value) {
            field = value
            field?.let {
                if(field is PrivateActivity && !LoginTools.isLogged(applicationContext)) LoginWrapper().logout(applicationContext, true)
            }
        }

    /**
     * Reads never return null: a stored null comes back as an empty string.
     */
    var currentCountly : String? = ""
        get() = field ?: ""


    companion object {
        private val TAG = "Config"
        const val TIMER_AUTO_SCROLL = 10000
    }

    /**
     * These steps run once per process, before any activity is created.
     */
    override fun onCreate() {
        super.onCreate()
        /* ================ FIREBASE CRASHLYTICS ================ */
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        /* ================ SUBSCRIPTION ================ */
        if(!LoginTools.isLogged(this))
            // The prospect topic is subscribed only when no user is logged in, while the debug
            // topic unsubscribe runs on every start.
            FirebaseMessaging.getInstance().subscribeToTopic("android-mbs-prospect")
        FirebaseMessaging.getInstance().unsubscribeFromTopic("android-mbs-debug")

        /* ================ VECTOR DRAWABLE COMPAT ================ */
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        /* ================ CLEAN PREFERENCE ================ */
        PreferenceManager.getDefaultSharedPreferences(this).let {
            // Removes a stored language entry if one is present, so later reads of that key find
            // nothing.
            if (it != null && it.contains("language")) {
                it.edit().remove("language").apply()
            }
        }

        /* ================ NOTIFICATION CHANNELS ================ */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O on, so older versions skip this
            // block; each call passes the same string for both arguments.
            NotificationHelper(this@Config).apply {
                prepareChannel(getString(R.string.action_messaging), getString(R.string.action_messaging))
                prepareChannel(getString(R.string.action_planning), getString(R.string.action_planning))
                prepareChannel(getString(R.string.action_attendance), getString(R.string.action_attendance))
                if(!listOf("production", "bravo").contains("production".toLowerCase(Locale.getDefault())))
                    prepareChannel(getString(R.string.action_grades), getString(R.string.action_grades))
                prepareChannel(getString(R.string.visio_channel), getString(R.string.visio_channel))
            }
        }

        /* ================ MAPWIZE ================ */
        MapwizeConfiguration.start(MapwizeWrapper().getConfiguration(baseContext))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * itemId must be one of the drawer ids handled below, and any other id throws
     * IllegalAccessException. The runCatching and fold hand every failure back to the caller
     * unchanged, so exceptions from the section configs propagate as well.
     */
    @Throws(IllegalAccessException::class)
    override fun getEndpointArrayListBySection(itemId: Int, activity: Activity): ArrayList<Endpoint<*>> {
        return runCatching {
            // Tabs are cleaned and currentEndpoint is reset before the branch runs, so no state
            // from the previous section carries over.
            UiConfig.cleanTab(activity, itemId)
            currentEndpoint = null
            when {
                itemId == R.id.nav_dashboard -> {
                    activity.setTitle(R.string.action_dashboard)
                    Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_dashboard))
                    // Dashboard setup is posted to the main looper and delayed by the platform's
                    // long animation time, so it runs later rather than inside this call; the
                    // endpoint list is returned at once.
                    Handler(mainLooper).postDelayed(PlaceholderDashboardFragment.initDashboardView(activity, this), resources.getInteger(android.R.integer.config_longAnimTime).toLong())
                    DashboardConfig(applicationContext).getEndpointDashboard()
                }
                itemId == R.id.nav_home -> {
                    activity.setTitle(R.string.action_about)
                    AboutConfig.getAboutEndpoint()
                }
                itemId == R.id.nav_social -> {
                    activity.setTitle(R.string.action_social)
                    SocialConfig.getEndpointSocial()
                }
                itemId == R.id.nav_messaging -> {
                    activity.setTitle(R.string.action_messaging)
                    MessagingConfig.getEndpointMessaging()
                }
                itemId == R.id.nav_grades -> {
                    Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_grades))
                    activity.setTitle(R.string.action_grades)
                    GradesConfig.getEndpointGrades()
                }
                itemId == R.id.nav_mapwize -> {
                    // When CountlyWrapper reports Countly as available, the map user view is
                    // recorded; otherwise the public map view is recorded.
                    val isGuest = CountlyWrapper().isCountlyAvailable(applicationContext)
                    if(isGuest) Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_map_user))
                    else Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_map_public))
                    activity.setTitle(R.string.action_mapwize)
                    MapwizeConfig.getMapwize()
                }
                itemId == R.id.nav_planning -> {
                    activity.setTitle(R.string.action_planning)
                    Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_planning))
                    PlanningConfig.getEndpointPlanning()
                }
                itemId == R.id.nav_grades -> {
                    Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_grades))
                    activity.setTitle(R.string.action_grades)
                    GradesConfig.getEndpointGrades()
                }
                itemId == R.id.nav_attendance -> {
                    activity.setTitle(R.string.action_attendance)
                    AttendanceConfig.getAttendance()
                }
                itemId == R.id.nav_contact -> {
                    activity.setTitle(R.string.action_contact)
                    // Unlike the other branches, this one reads a property rather than calling a
                    // function.
                    DQCConfig.qcEndpoint
                }
                itemId == R.id.nav_web -> {
                    activity.setTitle(R.string.action_moodle)
                    WebViewConfig.getMoodleWebView()
                }
                itemId == R.id.nav_webviews -> {
                    activity.setTitle(R.string.action_webviews)
                    WebviewsConfig.getWebviews()
                }
                itemId == R.id.nav_jobteaser -> {
                    activity.setTitle(R.string.action_jobteaser)
                    JobTeaserConfig.getJobTeaser()
                }
                else -> throw IllegalAccessException("ItemId not correct")
            }
        }.fold(
                onSuccess = {return it as ArrayList<Endpoint<*>>},
                onFailure = {throw it}
        )
    }

    override fun getMaxStale(): Long {
        return 900000L
    }

    override fun getMaxStaleFcm(): Long? {
        return 900000L
    }

    override fun getCacheFileSize(): Int? {
        return 10485760
    }

    /**
     * SearchCategoriesActivity gets the no-title theme and every other context gets the
     * no-action-bar theme; as with any setTheme call, it takes effect only if made before views
     * are inflated.
     */
    override fun applyTheme(activity: Context) {
        when (activity){
            is SearchCategoriesActivity -> activity.setTheme(R.style.AppTheme_NoTitle)
            else -> activity.setTheme(R.style.AppTheme_NoActionBar)
        }
    }

    override fun applyThemePreference(activity: Context) {
        activity.setTheme(R.style.AppTheme_Preferences)
    }

    override fun applyThemeDialog(activity: Context) {
        activity.setTheme(R.style.AppThemeDialog)
    }

    override fun navigationDrawerPrivate(navigationView: NavigationView) {
        navigationView.menu.findItem(R.id.nav_grades).isVisible = !listOf("production", "bravo").contains("production".toLowerCase(Locale.getDefault()))
    }

    override fun getCampusRes(): Int {
        return R.drawable.campus_mbs
    }

    /**
     * The campus argument is ignored, so both overloads return the same drawable.
     */
    override fun getCampusRes(campus: String): Int {
        return R.drawable.campus_mbs
    }

}
