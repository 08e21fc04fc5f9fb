/*
 * Groups directory helpers as a singleton; refreshData returns true on every call without doing
 * other work.
 */
package com.melvonor.melvonor.utils.wrapper

import android.app.Activity

object DirectoryWrapper {
    private const val TAG = "DirectoryWrapper"

    fun refreshData(): Boolean {
        return true
    }

    fun goToDetailDirectory(activity: Activity, name : String) {
        TODO("Implement this for directory v2 and delete comment.")
    }

}
