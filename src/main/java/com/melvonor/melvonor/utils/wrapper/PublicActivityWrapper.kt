package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.PlaceholderFragment
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.PublicActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint
import com.melvonor.melvonor.endpoint.categories.CategoriesEndpoint
import com.melvonor.melvonor.endpoint.categories.SearchCategoriesActivity
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.endpoint.fcm.dashboard.FcmDashboardEndpoint
import com.melvonor.melvonor.endpoint.grades.GradesFragment
import com.melvonor.melvonor.endpoint.webview.WebviewPlaceholderFragment
import com.melvonor.melvonor.onboarding.OnBoardingActivity
import com.melvonor.melvonor.utils.PublicActivityWrapperInterface
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.UiConfig
import com.google.android.material.tabs.TabLayout
import retrofit2.Call

/**
 * Default implementation of the activity wrapper.
 */
class PublicActivityWrapper : PublicActivityWrapperInterface {

    /**
     * Launch the login screen when the login item is selected
     */
    override fun onOptionsItemSelectedPublic(activity: AppCompatActivity, item: MenuItem) {
        // Every other menu item is ignored here.
        if (item.itemId == R.id.login) {
            LoginWrapper().loginActivityLauncher(activity)
        }
    }

    /**
     * External links are not handled here
     */
    override fun externalLinks(context: Context, item: MenuItem) {
    }

    /**
     * Launch the Intent according to the configuration and the logged in condition
     */
    override fun intentLauncher(applicationContext: Context): Intent {
        // If we didn't see the onboarding view
        return if (OnBoardingActivity.havePageNotViewed(applicationContext)) {
            // Onboarding is checked before the login status, so unseen onboarding pages are shown
            // even to a logged-in user.
            Intent(applicationContext, OnBoardingActivity::class.java) // Launch the onboarding view
        } else if (LoginWrapper().getLoginStatus(applicationContext)) { // If we are logged in
            Intent(applicationContext, PrivateActivity::class.java) // Launch the private part of the application
        } else { // If we are not logged in
            Intent(applicationContext, PublicActivity::class.java) // Launch the public part of the application
        }.apply {
            // NEW_TASK is required because the intent may be started from a non-activity context,
            // and CLEAR_TASK only takes effect with it. Together they drop every existing
            // activity, so back never returns to the screen that ran before.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_NO_ANIMATION or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK // Update the flags of the intent
        }
    }

    companion object {

        private const val VENUE_ID = "5acf6a674b13cd001d9b56d4"
        const val TAG = "PublicActivityWrapper"

        /**
         * Badge keys
         */
        private const val ATTENDANCE = "attendance"
        /**
         * Key shared by setupBadge and updateBadge; both calls must use the same value to reach
         * the same badge.
         */
        private const val FCM = "fcm"

        // No external link is intercepted
        fun externalLinksHandler(url: String, view: View): Boolean {
            // Always false, so every URL follows its default handling.
            return false
        }
    }

    /**
     * Clean the tabs and let Mapwize override the menu behavior
     */
    override fun overrideMenuBehavior(context: Context, res: Int): Boolean {
        // Get the parent activity
        val melvonorActivity: MelvonorActivity = context as MelvonorActivity

        // Only the private activity has tabs to clean; the public one skips this step.
        if (melvonorActivity is PrivateActivity) {
            UiConfig.cleanTab(melvonorActivity, res)
        }

        // Update every badge after the tab change so we get a 0 count badge
        melvonorActivity.updateOptionsMenu()

        // Override the menu behavior for a Mapwize tab
        MapwizeWrapper().apply {
            // Null means the Mapwize wrapper did not handle this tab, so the decision falls
            // through to the default.
            val overrideMenu = overrideMenuBehavior(context, res, melvonorActivity)

            if(null != overrideMenu) {
                return overrideMenu
            }
        }

        // False lets the normal tab and menu behavior continue.
        return false
    }

    /**
     * Called when a dashboard fragment becomes visible
     * @param endpoint      the endpoint of the visible fragment
     * @param context       the context
     */
    override fun dashboardVisibleFragment(endpoint: Endpoint<*>?, context: Context) {

    }

    /**
     * Method called from the endpoint while we want to refresh each size.
     * @param endpoint          the endpoint in the dashboard tab
     * @param rootView          the view for this tab
     * @param app               the configuration object
     * @param fragmentActivity  the fragment on the tab
     * @param call              the request to perform
     */
    override fun refreshTab(endpoint: Endpoint<*>?, rootView: View, app: Config, fragmentActivity: Fragment, call: Call<*>?) {

        // Case where we are on the attendance endpoint
        if(endpoint is AttendanceEndpoint) {
            // The stored attendance count is cleared before the data is requested again, so the
            // badge reads zero until new data arrives.
            AttendanceEndpoint.setPrefBadgeAttendance(rootView.context, null) // Clean the attendance badge count

            endpoint.callData(rootView, app, fragmentActivity, call) // Refresh the endpoint
        }
    }

    /**
     * Webview Message
     */
    override fun webViewMessage(message: AppCompatTextView?, webView: WebView, swipeRefreshLayout: SwipeRefreshLayout, context: Context) {
    }

    /**
     * Return to the previous element in the grades breadcrumb or in the webview navigation
     */
    override fun backWebview(activity: AppCompatActivity): Boolean {
        val fragments = activity.supportFragmentManager.fragments
        if (activity is MelvonorActivity) {
            // We are in a chain of request
            for (fragment in fragments) {
                if (fragment is GradesFragment) {
                    if (fragment.breadcrumb!=null) {
                        // Back is consumed only while the first GradesFragment with crumbs still
                        // has at least one, one crumb per press. Grades take priority over webview
                        // history.
                        var shouldBack = fragment.breadcrumb!!.crumbCount > 0
                        if(shouldBack){
                            fragment.removeLast()
                            return true
                        }
                    }
                }
            }
        }

        // The webview is held statically. When it is null or has no history this yields false and
        // the default back handling runs.
        if(WebviewPlaceholderFragment.webView?.canGoBack() == true) {
            WebviewPlaceholderFragment.webView?.goBack() // Go back in the webview browsing history
            return true
        }

        return false
    }

    /**
     * Refresh the entire layout or one of it's dashboard item
     */
    override fun refreshLayout(fragment: Fragment, activity: AppCompatActivity, context: Context, `object`: Any) {
        // Refresh the data on the view and notify the adapter for a change
        try {
            // Only the casts made on this thread are caught here. Exceptions thrown inside the
            // posted runOnUiThread blocks escape this try.
            when(fragment) { // Update according to the capability we set on the fragment
                is PlaceholderDashboardFragment -> {
                    activity.runOnUiThread {
                        // Update the fragment
                        fragment.setupBadge()

                        // Update the badge count
                        NotificationBadgeWrapper().apply {
                            updateBadge(FCM, FcmDashboardEndpoint.getListFcm(context).size) // Update the badge count
                        }
                    }

                    // Update the application with the new data
                    for (endpoint in PlaceholderDashboardFragment.getEndpointNotify()
                        .filterIsInstance<FcmDashboardEndpoint>()) { // Change the data that are shown on the recycler view
                        // This cast runs outside the UI lambda, so a non-list object lands in the
                        // catch below. The badge update posted just above is already queued by
                        // then and still runs.
                        val listFcm = `object` as List<*> // Change the object to a list of FCM
                        activity.runOnUiThread {
                            // Update the badge count
                            NotificationBadgeWrapper().apply {
                                updateBadge(FcmWrapper.extraKey, listFcm.size) // Update the badge count
                            }

                            // Notify and update the adapter
                            endpoint.notifyAdapter(listFcm, context)
                        }
                    }
                }
                is PlaceholderFragment -> {
                    // A non-list object throws here and is caught below, so the adapter is not
                    // notified.
                    val notification = `object` as List<*> // Change the object to a list of Notification

                    activity.runOnUiThread {
                        PlaceholderFragment.getEndpointNotify().notifyAdapter(notification, context)
                    }
                }
            }
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    /**
     * Refresh the layout because we received a broadcast FCM
     */
    override fun refreshLayoutReceived(context: Context) {
        // Get the dashboard endpoint
        val activity = ((context as Config).currentActivity) as? AppCompatActivity ?: return

        var fragment = Tools.getVisibleFragment(activity)

        if(fragment is PlaceholderDashboardFragment) {
            val endpoint = PlaceholderDashboardFragment.getEndpointNotify().firstOrNull {
                it is FcmDashboardEndpoint
            } ?: return

            // Redraw the application so we can have an updated dashboard
            activity.runOnUiThread {
                when(endpoint) {
                    is FcmDashboardEndpoint -> {
                        endpoint.setAdapter()
                    }
                }
            }
        }
    }

    /**
     * Set up the icons and badges on all the first level tabs
     */
    override fun tablayoutIcon(tabLayout: TabLayout, context: Context) {
        // The mode is set before icons and badges are attached to the tabs.
        tabLayout.tabMode = TabLayout.MODE_FIXED // Change it before setting the icons

        val notificationBadgeWrapper = NotificationBadgeWrapper()
        for(i in 0 until tabLayout.tabCount) {
            try {
                val tab = tabLayout.getTabAt(i)
                var drawable: Drawable? = null
                // Tabs are matched by their visible text, so a changed string resource makes the
                // tab silently get no icon. A tab whose text was cleared below no longer matches
                // on a later call.
                when(tab?.text.toString()) {
                    context.getString(R.string.section_comingup) -> {
                        // On N and above the vector is built with VectorDrawableCompat against the
                        // current theme. If the result is null, the tab keeps its text and gets no
                        // icon.
                        drawable = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.resources, R.drawable.ic_event_black_24dp, context.theme)
                        } else {
                            ContextCompat.getDrawable(context, R.drawable.ic_event_black_24dp)
                        }
                    }
                    "JobteaserEndpoint" -> {
                        drawable = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.resources, R.drawable.ic_jobteaser_black_24dp, context.theme)
                        } else {
                            ContextCompat.getDrawable(context, R.drawable.ic_jobteaser_black_24dp)
                        }
                    }
                    context.getString(R.string.section_messaging_dashboard) -> {
                        drawable = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.resources, R.drawable.ic_email_black_24dp, context.theme)
                        } else {
                            ContextCompat.getDrawable(context, R.drawable.ic_email_black_24dp)
                        }

                        // Here we show the badge associated with the endpoint
                        notificationBadgeWrapper.apply {
                            // The badge receives the icon before it is nulled, so the badge view
                            // owns it. The FCM key must be the same in setupBadge and updateBadge.
                            setupBadge(tabLayout, i, drawable, context, FCM)
                            updateBadge(FCM, FcmDashboardEndpoint.getListFcm(context).size) // Update the badge count
                        }

                        // The badge carries the icon, so the tab itself keeps none
                        drawable = null
                    }
                    context.getString(R.string.not_justified_dashboard) -> {
                        drawable = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.resources, R.drawable.ic_assignment_late_black_24dp, context.theme)
                        } else {
                            ContextCompat.getDrawable(context, R.drawable.ic_assignment_late_black_24dp)
                        }

                        // Here we show the badge associated with the endpoint
                        notificationBadgeWrapper.apply {
                            setupBadge(tabLayout, i, drawable, context, ATTENDANCE)
                        }

                        // Update the attendance badge count
                        AttendanceEndpoint.updateBadge(context)

                        // The badge carries the icon, so the tab itself keeps none
                        drawable = null
                    }
                }

                drawable?.let {
                    if (tab != null) {
                        // The text is cleared so a tab shows only its icon, tinted white.
                        tab.text = ""
                        it.setTint(ContextCompat.getColor(context, android.R.color.white))
                        tab.icon = it
                    }
                }
            } catch (e: NullPointerException) { // Catch the exception while the value or endpoint doesn't exists
                e.printStackTrace()
            }
        }
    }

    /**
     * Handle the merged search with the search query text listener.
     */
    override fun <T> initSearchMenu(fragment: T, searchView: SearchView, endpoint: Endpoint<*>?, menu: Menu) where T : Fragment, T: SearchView.OnQueryTextListener {
        if(endpoint is CategoriesEndpoint) { // Override the search action click on this specific endpoint
            menu.findItem(R.id.action_search).isVisible = false // Hide the search icon here as we don't want the normal behavior
            val searchItem = menu.findItem(R.id.action_search_categories)
            if(null != searchItem) {
                searchItem.isVisible = true // Show the search item
                searchItem.setOnMenuItemClickListener {
                    fragment.requireContext().startActivity(Intent(fragment.requireContext(), SearchCategoriesActivity::class.java)) // Launch the search view

                    // Returning false leaves the click unconsumed, so the normal options item
                    // handling still runs after the search activity is launched.
                    return@setOnMenuItemClickListener false
                }

            }
        } else {
            searchView.setOnQueryTextListener(fragment) // Enable the search by setting the query listener on the searchview
            // This lets the SearchView save and restore its state with the view hierarchy.
            searchView.isSaveEnabled = true
        }
    }
}
