/*
 * Asks the user to confirm logout in a dialog built from the given activity. Yes logs out through
 * LoginWrapper and then closes the task's activities, while cancel only dismisses the dialog.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.utils.NavigationWrapperInterface

class NavigationWrapper : NavigationWrapperInterface {
    override fun backToMain(context: Context, activity: AppCompatActivity) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
        builder.setMessage(context.getString(R.string.logout_msg))
            .setTitle(context.getString(R.string.action_logout))
        builder.setPositiveButton(R.string.yes) { _, _ ->
            LoginWrapper().logout(context, true)
            // finishAffinity finishes this activity and those below it with the same affinity, so
            // back navigation cannot return to screens from the session.
            activity.finishAffinity()
        }
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.cancel()
        }
        val dialog: androidx.appcompat.app.AlertDialog = builder.create()
        dialog.show()
    }
}
