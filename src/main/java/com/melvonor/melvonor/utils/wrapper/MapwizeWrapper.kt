/*
 * Switches the main activity between its pager and an indoor map screen as navigation menu items
 * are chosen. For the map item it records an analytics view and works out the venue and map
 * language. Then, on the UI thread, it hides the toolbar and pager and places a selection fragment
 * and a map fragment in one transaction, keeping the map fragment on the activity. Any other item
 * undoes this only while that stored fragment exists. getConfiguration and getCurrentVenue give
 * other screens the SDK configuration and the fixed venue.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.mapwize.MapwizeWithSelectionFragment
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.MapwizeWrapperInterface
import com.melvonor.melvonor.utils.Tools
import com.mapbox.mapboxsdk.Mapbox
import io.mapwize.mapwizesdk.core.MapwizeConfiguration
import io.mapwize.mapwizesdk.map.MapOptions
import io.mapwize.mapwizeui.MapwizeFragment
import io.mapwize.mapwizeui.MapwizeFragmentUISettings
import ly.count.android.sdk.Countly
import java.util.Locale

class MapwizeWrapper : MapwizeWrapperInterface {
    /**
     * Returns true only for the map item; every other id returns null, even when teardown has been
     * scheduled.
     */
    override fun overrideMenuBehavior(context: Context, res: Int, activity: MelvonorActivity): Boolean? {
        if (res == R.id.nav_mapwize) {
            if (LoginTools.isLogged(context)) {
                // Logged-in users for whom the analytics availability check passes are recorded
                // under the user map view; everyone else, logged out or not, under the public one.
                val countly = CountlyWrapper().isCountlyAvailable(context)
                if (countly) {
                    Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_map_user))
                } else {
                    Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_map_public))
                }
            } else {
                Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_map_public))
            }
            activity.setTitle(R.string.action_mapwize)
            val positionId = MapwizeWithSelectionFragment.getPosition(context)
            // setVenueId returns VENUE_ID whatever positionId holds, so the map centres on that
            // venue.
            val venueId = setVenueId(positionId, activity)

            val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
            // Stored language, falling back to the device language
            var language = prefs.getString("language", null)
            // With no stored "language" preference the device language code is used, for example
            // "fr", which Locale(language).language then passes to the map options.
            if (language == null) {
                language = Locale.getDefault().language
            }
            val locale = Locale(language)

            // View visibility and fragment transactions are changed inside runOnUiThread, because
            // Android views may only be touched on the main thread.
            activity.runOnUiThread {
                Tools.removeToolbar(activity)
                activity.mapWize?.visibility = View.VISIBLE

                activity.viewPager.visibility = View.GONE
                // The Mapbox singleton is initialised before the map fragment is built, because
                // the map view inside it depends on it.
                Mapbox.getInstance(context, "pk.mapwize")
                val options = MapOptions.Builder()
                    .centerOnVenue(venueId)
                    .language(locale.language)
                    .build()
                val settings = MapwizeFragmentUISettings.Builder()
                    .menuButtonHidden(true)
                    .followUserButtonHidden(false)
                    .build()
                // Both replacements share one commit, so the selection panel and the map appear
                // together.
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.replace(R.id.container, MapwizeWithSelectionFragment.newInstance())
                val fragment = MapwizeFragment.newInstance(options, settings)
                // The map fragment is stored on the activity so that a later non-map selection can
                // find and remove it.
                activity.mapwizeFragment = fragment
                transaction.replace(R.id.mapwize_view, fragment)
                transaction.commit()

            }
            return true
        } else {
            activity.runOnUiThread {
                // The null check means teardown only runs while a map is shown; moving between
                // other sections does nothing here.
                if (activity.mapwizeFragment != null) {
                    activity.mapWize?.visibility = View.GONE

                    val transaction = activity.supportFragmentManager.beginTransaction()
                    val fragments = activity.supportFragmentManager.fragments
                    // Every selection fragment found by type is removed, not just the first one.
                    for (f in fragments.filterIsInstance<MapwizeWithSelectionFragment>()) {
                        transaction.remove(f)
                    }

                    transaction.remove(activity.mapwizeFragment as Fragment).commit()
                    activity.viewPager.visibility = View.VISIBLE
                    // Clearing the reference makes the next non-map selection skip teardown.
                    activity.mapwizeFragment = null
                }
            }
        }
        return null
    }

    /**
     * A null context yields null; otherwise the configuration uses MAPWIZE_KEY with telemetry
     * turned off.
     */
    fun getConfiguration(context: Context?): MapwizeConfiguration? {
        return if (context == null) null
        else MapwizeConfiguration.Builder(context, MAPWIZE_KEY).telemetryEnable(false).build()
    }

    /**
     * The venue the map screens open on: the fixed one, as for the map section.
     */
    override fun getCurrentVenue(context: Context?): String? = VENUE_ID

    private fun setVenueId(positionId: String?, context: Context): String {
        return VENUE_ID
    }

    fun changeMapwize(selectedPotion: String, activity: MelvonorActivity) {}

    /**
     * VENUE_ID is used both to centre the map and as the result of getCurrentVenue.
     */
    companion object {
        private const val TAG = "MapwizeWrapper"
        private const val VENUE_ID = "5acf6a674b13cd001d9b56d4"
        private const val MAPWIZE_KEY = "YOUR_MAPWIZE_API_KEY"
    }
}
