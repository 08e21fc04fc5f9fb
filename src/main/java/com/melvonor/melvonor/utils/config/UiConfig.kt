/*
 * Resets the collapsing app bar of a PrivateActivity or PublicActivity. cleanTab reads the
 * activity's app bar, toolbar and toolbarWrapper and schedules a re-expand. It then removes
 * leading children from the CollapsingToolbarLayout and sets scroll flags and height according to
 * how many children there are. Each call leaves fewer leading children, until two remain.
 */
package com.melvonor.melvonor.utils.config

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.PublicActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.utils.AutoScrollViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import kotlin.jvm.JvmStatic

object UiConfig {

    private const val TAG = "UiConfig"

    /**
     * Ignores the context and always returns R.style.AppTheme.
     */
    @JvmStatic
    fun getAppTheme(context: Context): Int {
        return R.style.AppTheme
    }

    fun cleanTab(activity: Activity, @IdRes itemId: Int) {

        val appBarLayout: AppBarLayout
        val toolbar: Toolbar
        val tabsFrame: Toolbar

        // Any activity that is not a PrivateActivity must be a PublicActivity, or the cast throws
        // ClassCastException.
        if (activity is PrivateActivity) {
            appBarLayout = activity.appBarLayout
            toolbar = activity.toolbar
            tabsFrame = activity.toolbarWrapper
        } else {
            appBarLayout = (activity as PublicActivity).appBarLayout
            toolbar = activity.toolbar
            tabsFrame = activity.toolbarWrapper
        }

        val collapsingToolbarLayout = appBarLayout.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        val resources = activity.resources
        // For every item except nav_planning, the expand is posted on the main looper after the
        // platform's long animation time, so it runs after this method returns.
        if (itemId != R.id.nav_planning) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                appBarLayout.setExpanded(true)
            }, resources.getInteger(android.R.integer.config_longAnimTime).toLong())
        }

        // Skipped when no collapsing_toolbar_layout is found. A layout with fewer than two
        // children is left unchanged.
        collapsingToolbarLayout?.apply {

            // For example, five children are reduced to three by the two removals below, and four
            // children are reduced to two.
            if (childCount > 3) {
                tabsFrame.layoutParams.height = resources.getDimensionPixelOffset(R.dimen.tab_layout_height_default)
                tabsFrame.visibility = View.VISIBLE
                val toolbarLayoutParams = toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
                toolbarLayoutParams.collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
                toolbarLayoutParams.parallaxMultiplier = 0f
                toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAppThemePrimary))
                // If the first child is an AutoScrollViewPager, its auto-scroll is stopped before
                // it is removed.
                if (childCount > 1) {
                    val childAt = getChildAt(0)
                    if (childAt is AutoScrollViewPager) {
                        childAt.stopAutoScroll()
                    }
                    removeViewAt(0)
                }
                // Checked again because the first removal lowered the count.
                if (childCount > 1)
                    removeViewAt(0)
                layoutParams.height = resources.getDimensionPixelOffset(R.dimen.collapsing_toolbar_height)
            } else if (childCount == 3) {
                tabsFrame.layoutParams.height = resources.getDimensionPixelOffset(R.dimen.tab_layout_height_default)
                tabsFrame.visibility = View.VISIBLE
                val toolbarLayoutParams = toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
                toolbarLayoutParams.collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
                toolbarLayoutParams.parallaxMultiplier = 0f
                val layoutParams = layoutParams as AppBarLayout.LayoutParams
                layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                removeViewAt(0)
                layoutParams.height = resources.getDimensionPixelOffset(R.dimen.collapsing_toolbar_height)
            } else if (childCount == 2) {
                val layoutParams = layoutParams as AppBarLayout.LayoutParams
                layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                tabsFrame.visibility = View.VISIBLE
                layoutParams.height = resources.getDimensionPixelOffset(R.dimen.collapsing_toolbar_height)
            }
        }
    }

}
