/*
 * Hosts one dialog chosen from the launching intent's extras. It shows the terms dialog when the
 * "cgu" extra is present, otherwise a VersionDialog when VERSION_APP_ID is present, otherwise the
 * default dialog from DialogActivityWrapper.
 */
package com.melvonor.melvonor

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.CguWrapper
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper
import com.melvonor.melvonor.versioning.VersionDialog

class DialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as Config).applyThemeDialog(this)

        super.onCreate(savedInstanceState)

        if (intent.getSerializableExtra("cgu") != null) {
            CguWrapper().cguFragmentShow(supportFragmentManager)
        } else if (intent.getSerializableExtra(VERSION_APP_ID) != null) {
            // The app id is read as a string, and the dialog is cancelable when
            // VERSION_CANCELABLE_DIALOG is missing, because the default is true.
            VersionDialog.newInstance(
                    intent.getStringExtra(VERSION_APP_ID),
                    intent.getBooleanExtra(VERSION_CANCELABLE_DIALOG, true)
            )
                    .show(supportFragmentManager, TAG)
        } else {
            DialogActivityWrapper().newInstanceDialog(this)
        }
    }

    companion object {
        private const val TAG = "DialogActivity"

        const val CGU = "CGU"
        const val VERSION_APP_ID = "VERSION_APP_ID"
        const val VERSION_CANCELABLE_DIALOG = "VERSION_CANCELABLE_DIALOG"
    }
}
