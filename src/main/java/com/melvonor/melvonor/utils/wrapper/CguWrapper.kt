package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.melvonor.melvonor.R
import com.melvonor.melvonor.cgu.CguFragment
import com.melvonor.melvonor.login.utils.LoginTools

/**
 * Terms of use (CGU): the bundled cgu_version against the one the user accepted. A cgu_version of 0
 * or less turns the check off, as in LoginActivity.
 */
class CguWrapper {

    fun isVersionChanged(context: Context): Boolean {
        val version = context.getString(R.string.cgu_version).toInt()
        return version > 0 && version != LoginTools.getCgu(context)
    }

    /**
     * Shows the terms when the accepted version is out of date. Returns true when nothing had to be
     * shown, so the caller can set up its screen; otherwise accepting recreates it.
     */
    fun needCguDisplay(fragmentManager: FragmentManager, context: Context): Boolean {
        if (!isVersionChanged(context)) return true
        cguFragmentShow(fragmentManager)
        return false
    }

    /**
     * Shows the terms whatever the accepted version.
     */
    fun cguDisplay(fragmentManager: FragmentManager, context: Context) {
        cguFragmentShow(fragmentManager)
    }

    /**
     * A terms dialog already shown (kept over a recreation) is not shown twice.
     */
    fun cguFragmentShow(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(CguFragment.TAG) == null) {
            CguFragment.newInstance().show(fragmentManager, CguFragment.TAG)
        }
    }
}
