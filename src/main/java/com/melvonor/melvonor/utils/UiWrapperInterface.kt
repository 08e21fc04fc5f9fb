/*
 * Declares the UI hooks that screens use to build fragments for endpoints and to adjust toolbar,
 * drawer and refresh widgets. Most methods carry defaults that do nothing or return fixed values,
 * while fragment lookup and type-key mapping must be implemented.
 */
package com.melvonor.melvonor.utils

import android.content.Context
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.BuildConfig
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.google.android.material.navigation.NavigationView

interface UiWrapperInterface {

    fun getCurrentFragment(fragment :Fragment, pos: Int)

    /**
     * pos is used as a menu item id; when the view is null or the menu has no such item, nothing
     * happens. Otherwise the item is checked, its action runs, and the check is applied again
     * after queued UI work.
     */
    fun startToDefinedEndpoint(pos: Int, navigationView: NavigationView?) {
        navigationView?.let { view ->
            view.menu?.findItem(pos)?.let {
                it.isChecked = true
                view.menu?.performIdentifierAction(pos, 0)
                view.post { view.setCheckedItem(pos) }
            }
        }
    }

    fun getFragmentAtPosition(pos: Int, endpointList: ArrayList<Endpoint<*>>, context: Context): Fragment

    fun getFragmentAtPosition(pos: Int, endpointList: ArrayList<Endpoint<*>>, context: Context, input: Any?): Fragment

    /**
     * The default ignores both arguments and returns the same info icon for every type.
     */
    fun getDrawableByType(context: Context? = null, type: String): Int{
        return R.drawable.ic_info_outline_black_24dp
    }

    fun getTypeByTypeKey(context: Context, type: String): String

    fun setToolbarSubtitle(context: Context, toolbar: Toolbar){
    }

    fun removeToolbarSubtitle(toolbar: Toolbar) {
    }

    /**
     * Both branches stop the spinner on the view's queue; they differ only in whether the pull
     * gesture stays enabled.
     */
    fun swipeRefreshCallback(swipeRefreshLayout: SwipeRefreshLayout?, isSuccessful: Boolean) {
        when(isSuccessful){
            true -> {
                swipeRefreshLayout?.let {
                    it.post {
                        it.isRefreshing = false
                        // After success the gesture stays enabled only when the CHOICE_OF_SCHOOL
                        // build flag is true.
                        it.isEnabled = BuildConfig.CHOICE_OF_SCHOOL
                    }
                }
            }

            else -> {
                swipeRefreshLayout?.let {
                    it.post {
                        it.isRefreshing = false
                        // After a failure the gesture is always re-enabled, so another pull can
                        // start a new refresh.
                        it.isEnabled = true
                    }
                }
            }
        }
    }

    fun overrideMenuBehavior(activity: Context, res: Int): Boolean {
        return false
    }
}
