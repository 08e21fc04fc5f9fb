/*
 * Chooses the Fragment for each endpoint tab by comparing the endpoint's localized name with
 * string resources, and maps type keys to icons and display names. The overload that takes data
 * treats only the planning endpoint specially and passes every other case to the plain overload.
 * getCurrentFragment clears the attendance badge when a dashboard fragment's tab at an attendance
 * position becomes current. The companion helpers install pull-to-refresh listeners that reload
 * content through WebviewPlaceholderFragment.restoreData.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melvonor.melvonor.PlaceholderFragment
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint
import com.melvonor.melvonor.endpoint.cq.CQFragment
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.endpoint.grades.GradesEndpoint
import com.melvonor.melvonor.endpoint.grades.GradesFragment
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint
import com.melvonor.melvonor.endpoint.planning.PlanningFragment
import com.melvonor.melvonor.endpoint.webview.WebviewPlaceholderFragment
import com.melvonor.melvonor.utils.UiWrapperInterface
import com.melvonor.melvonor.utils.config.DashboardConfig

class UiWrapper : UiWrapperInterface {

    /**
     * The branches are checked in order and the first name that matches wins. Names come from the
     * given context, so both sides of each comparison use the same resources.
     */
    override fun getFragmentAtPosition(position: Int, endpoints: ArrayList<Endpoint<*>>, context: Context): Fragment {

        // An out-of-range position makes the list lookup throw IndexOutOfBoundsException before
        // any branch is tried.
        return when (endpoints[position].getName(context)) {
            context.getString(PlanningEndpoint.NAME)     -> {
                PlanningFragment.newInstance(endpoints, position)
            }
            context.getString(R.string.action_grades)    -> {
                GradesFragment.newInstance()
            }
            context.getString(R.string.action_tab_quickaccess) -> {
                CQFragment.newInstance()
            }
            context.getString(R.string.action_tab_quickaccess) -> {
                CQFragment.newInstance()
            }
            context.getString(R.string.action_moodle)    -> {
                WebviewPlaceholderFragment.newInstance(endpoints, position)
            }
            else                                         -> {
                //dashboard endpoints get the dashboard placeholder
                if (EndpointWrapper().getEndpointsName(endpoints, context) ==
                        EndpointWrapper().getEndpointsName(DashboardConfig(context).getEndpointDashboard(), context)) {
                    // The test compares the names of the whole endpoints list with the configured
                    // dashboard endpoints, not just the endpoint at position. Any other list gets
                    // the generic placeholder.
                    PlaceholderDashboardFragment.newInstance(endpoints, position)
                } else {
                    PlaceholderFragment.newInstance(endpoints, position)
                }
            }
        }
    }

    /**
     * Only a planning endpoint uses data. A null or non-String value makes the cast throw for that
     * case.
     */
    override fun getFragmentAtPosition(position: Int, endpoints: ArrayList<Endpoint<*>>, context: Context, data: Any?): Fragment {

        return when (endpoints[position].getName(context)) {
            context.getString(PlanningEndpoint.NAME) -> {
                PlanningFragment.newInstance(endpoints, position, data as String)
            }
            else                                     -> {

                // Every other endpoint ignores data and gets the same Fragment as the overload
                // without it.
                getFragmentAtPosition(position, endpoints, context)
            }
        }
    }

    /**
     * Does nothing unless the fragment is a PlaceholderDashboardFragment. Inside apply, context is
     * the fragment's own context.
     */
    override fun getCurrentFragment(fragment: Fragment, position: Int) {
        (fragment as? PlaceholderDashboardFragment)?.apply {
            val endpointNotify = PlaceholderDashboardFragment.getEndpointNotify()
            // getOrNull returns null for a position outside the notify list, so an out-of-range
            // position leaves the badge untouched instead of throwing.
            if (endpointNotify != null && endpointNotify.getOrNull(position) is AttendanceEndpoint) {
                //set pref badge to shown
                AttendanceEndpoint.setPrefBadgeAttendance(context, null)
                //set badge to shown
                AttendanceEndpoint.updateBadge(context)
            }
        }
    }

    /**
     * Any unknown type, including one that is empty or misspelled, falls back to the info outline
     * icon.
     */
    override fun getDrawableByType(context: Context?, type: String): Int {

        @DrawableRes
        val resId: Int = when (type) {
            PlanningWrapper.getPlanningKey() -> R.drawable.ic_event_black_24dp
            "grades"                      -> R.drawable.ic_school_black_24dp
            AttendanceWrapper.attendanceKey -> R.drawable.ic_assignment_late_black_24dp
            else                          -> R.drawable.ic_info_outline_black_24dp
        }

        return resId
    }

    /**
     * Uses the same keys as getDrawableByType, so a type gets a matching icon and name. An unknown
     * type is shown under the app name.
     */
    override fun getTypeByTypeKey(context: Context, type: String): String {

        return when (type) {
            PlanningWrapper.getPlanningKey()  -> PlanningEndpoint().getName(context)
            "grades"                          -> GradesEndpoint().getName(context)
            // The attendance name is taken from an endpoint built with the UNJUSTIFIED argument.
            AttendanceWrapper.attendanceKey -> AttendanceEndpoint(AttendanceEndpoint.UNJUSTIFIED).getName(context)
            else                              -> context.getString(R.string.app_name)
        }
    }

    companion object {

        private const val TAG = "UiWrapper"

        fun handleSwipeRefresh(swipeRefreshLayout: SwipeRefreshLayout, webView: WebView, savedInstanceState: Bundle?, rootView: View) {

            // The URL is worked out each time the user pulls to refresh, not when the listener is
            // set, so the page showing at that moment is reloaded.
            swipeRefreshLayout.setOnRefreshListener {
                //restore data
                val url = if (webView.url.isNullOrBlank()) {
                    // If the WebView has no URL, the saved "webview" entry is used when
                    // savedInstanceState exists; otherwise the URL is null.
                    savedInstanceState?.getString("webview")
                } else {
                    // A non-blank current URL takes priority over anything saved in the bundle.
                    webView.url
                }

                //force reload data
                WebviewPlaceholderFragment.restoreData(rootView, url)
            }
        }

        /**
         * Unlike handleSwipeRefresh, this always reloads the link given at setup, whatever page
         * the WebView shows later.
         */
        fun handleSwipeRefreshHtml(swipeRefreshLayout: SwipeRefreshLayout, linkWebView: String, rootView: View) {

            swipeRefreshLayout.setOnRefreshListener {
                //forcing reload webview
                WebviewPlaceholderFragment.restoreData(rootView, linkWebView)
            }
        }
    }
}
