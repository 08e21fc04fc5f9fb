package com.melvonor.melvonor.utils.wrapper

import android.os.Handler
import android.os.Looper
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.R
import kotlin.jvm.JvmStatic

object SocialWrapper {

    /**
     * Opens the social section on the tab at tabPosition (an index of SocialConfig), as
     * PlanningWrapper.callPlanning opens the planning.
     */
    @JvmStatic fun callSocial(activity: PrivateActivity, tabPosition: Int) {
        val nav = activity.menu
        nav.findItem(R.id.nav_social).isChecked = true
        nav.performIdentifierAction(R.id.nav_social, 0)

        // The new section is installed first, then its tab is selected.
        Handler(Looper.getMainLooper()).postDelayed({
            activity.endChangeSection().run()
            activity.viewPager.currentItem = tabPosition
        }, activity.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
    }
}
