/*
 * Selects the dashboard entry of a navigation drawer: it marks the item checked, runs its menu
 * action, then applies the checked state again on the view's message queue.
 */
package com.melvonor.melvonor.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import com.melvonor.melvonor.R
import com.google.android.material.navigation.NavigationView

class Rules(base: Context?) : ContextWrapper(base){

    constructor(base: Context?, data: Any?) : this(base)

    companion object {
        private val TAG = "Rules"

        @JvmStatic
        fun setupMenu(activity: Activity?, bundle: Bundle, navigationView: NavigationView) {
            navigationView.menu.findItem(R.id.nav_dashboard).isChecked = true
            // Performing the action fires the menu's selection handling as if the item had been
            // tapped.
            navigationView.menu.performIdentifierAction(R.id.nav_dashboard, 0)
            // Posting defers the check until queued UI work has run, so the dashboard item ends up
            // checked after that work.
            navigationView.post(Runnable { navigationView.setCheckedItem(R.id.nav_dashboard) })
        }

    }
}
