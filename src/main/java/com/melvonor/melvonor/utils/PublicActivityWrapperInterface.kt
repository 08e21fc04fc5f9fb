/*
 * Hooks for menus, tabs, webviews, refreshes and search that an implementer supplies; only two
 * methods here carry code. toMyMelvonorUrl puts the my.melvonor.com address in front of a
 * host-less path and passes the result through NetworkUtils.server, so it follows the
 * melvonor.server property. overrideMenuBehaviorNonSelected hands the decision to a
 * MapwizeWrapper.
 */
package com.melvonor.melvonor.utils

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.MapwizeWrapper
import com.google.android.material.tabs.TabLayout
import retrofit2.Call

interface PublicActivityWrapperInterface {

    fun onOptionsItemSelectedPublic(activity: AppCompatActivity, item: MenuItem)

    fun externalLinks(context: Context, item: MenuItem)

    fun intentLauncher(applicationContext: Context): Intent

    fun overrideMenuBehavior(context: Context, res: Int): Boolean

    fun dashboardVisibleFragment(endpoint: Endpoint<*>?, context: Context)

    fun refreshTab(endpoint: Endpoint<*>?, rootView: View, app: Config, fragmentActivity: Fragment, call: Call<*>?)

    fun webViewMessage(message: AppCompatTextView?, webView: WebView, swipeRefreshLayout: SwipeRefreshLayout, context: Context)

    fun backWebview(activity: AppCompatActivity): Boolean

    fun refreshLayout(fragment: Fragment, activity: AppCompatActivity, context: Context, `object`: Any)

    fun refreshLayoutReceived(context: Context)

    fun tablayoutIcon(tabLayout: TabLayout, context: Context)

    /**
     * T must be a Fragment that is also a SearchView.OnQueryTextListener, so one object is passed
     * as both.
     */
    fun <T> initSearchMenu(fragment: T, searchView: SearchView, endpoint: Endpoint<*>?, menu: Menu) where T : Fragment, T : SearchView.OnQueryTextListener

    /**
     * Image paths given without a host are on my.melvonor.com; a missing path gives that bare
     * address, which the detail screen hides. A full URL is kept as it is.
     */
    fun toMyMelvonorUrl(url: String?): String {
        return if (url != null && url.startsWith("http")) url else NetworkUtils.server("https://my.melvonor.com" + (url ?: ""))
    }

    /**
     * Lets the map handle a drawer item without selecting it.
     */
    fun overrideMenuBehaviorNonSelected(context: Context, res: Int): Boolean {
        // A new MapwizeWrapper is made on each call, so nothing is kept between calls.
        return MapwizeWrapper().overrideMenuBehaviorNonSelected(context, res)
    }
}
