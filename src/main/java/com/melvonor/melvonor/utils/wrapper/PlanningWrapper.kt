/*
 * Holds planning-section helpers in a singleton object, and @JvmStatic lets Java call them as
 * static methods. callPlanning stores a tag, selects the planning menu item and then posts the
 * activity's section-change completion after the medium animation time. getCallPlanning builds the
 * planning request from stored login data and the endpoint URL. The other functions return fixed
 * format strings and keys or compare time zone offsets.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint
import com.melvonor.melvonor.login.utils.LoginTools
import retrofit2.Call
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.JvmStatic

object PlanningWrapper {
    @JvmStatic fun callPlanning(activity: PrivateActivity, tag: Any?) {
        // The tag is stored before the menu action runs, so it is already on the activity when the
        // planning section opens.
        activity.tag = tag
        val nav = activity.menu

        // Without a menu nothing is selected, but the delayed completion is still posted.
        if (nav != null) {
            nav.findItem(R.id.nav_planning).isChecked = true
            nav.performIdentifierAction(R.id.nav_planning, 0)
        }

        val handler = Handler(Looper.getMainLooper())
        // endChangeSection() is called right away, and the Runnable it returns runs after the
        // platform's medium animation duration in milliseconds.
        handler.postDelayed(
                activity.endChangeSection(), activity.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        )
    }

    /**
     * Same as above with no tag, which clears any tag stored earlier.
     */
    @JvmStatic fun callPlanning(activity: PrivateActivity) {
        callPlanning(activity, null)
    }

    @JvmStatic fun getCallPlanning(context: Context?, service: EndpointInterface): Call<PlanningEndpoint> {
        return service.getPlanning(LoginTools.getId(context),
                LoginTools.getToken(context,"planning"),
                LoginTools.getTimestampMethod(),
                EndpointWrapper().getUrlByEndpoint("planning")+"planning"
        )
    }

    @JvmStatic fun planningDelimiters(): String {
        return " / "
    }

    @JvmStatic fun dateFormatPlanning(): String {
        return "dd/MM/yyyy"
    }

    @JvmStatic fun setSeparatorVisible(rootView: View) {
    }

    @JvmStatic fun getPlanningKey(): String {
        return "planning"
    }

    @JvmStatic fun isInTimeZone(timezone: String) : Boolean {
        // An empty zone id always counts as a match.
        if (timezone.isEmpty()) return true

        val now = Date()
        // Offsets are compared in milliseconds. For example, 19800000 ms (+5:30) differs from
        // 18000000 ms (+5:00), so half-hour differences do not compare equal.
        val localOffset = TimeZone.getDefault().getOffset(now.time)
        // TimeZone.getTimeZone falls back to GMT for unrecognised ids, so an unknown id compares
        // as offset 0.
        val offSet = TimeZone.getTimeZone(timezone).getOffset(now.time)

        // Only the current offsets are compared, daylight saving included, so two different zones
        // sharing an offset at this moment count as equal.
        return localOffset == offSet
    }
}
