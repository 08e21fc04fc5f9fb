/*
 * A short-lived activity that opens a link. It reads a web link and an app link from its intent,
 * passes both to launchAppOrLink on a basic Custom Tabs builder, and then finishes at once.
 * newIntent builds an intent carrying those two extras.
 */
package com.melvonor.melvonor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import com.melvonor.melvonor.kotlin.extension.buildBasicTabs
import com.melvonor.melvonor.kotlin.extension.launchAppOrLink
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ExternalUnsafeAppLinkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Crashlytics branch runs only when intent is null, because also returns the non-null
        // intent it was called on.
        intent?.also {
            val builder =
                CustomTabsIntent.Builder()
                    .buildBasicTabs(applicationContext)
            // The tab is launched from applicationContext rather than from this activity, so its
            // intent needs FLAG_ACTIVITY_NEW_TASK.
            builder.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            builder.launchAppOrLink(
                applicationContext,
                it.getStringExtra(EUAL_APP_LINK),
                it.getStringExtra(EUAL_LINK)
            )
        } ?: FirebaseCrashlytics.getInstance()
            .recordException(Throwable("ExternalUnsafeAppLinkActivity need an intent with $EUAL_LINK/$EUAL_APP_LINK extra"))

        // Runs in both branches, so this activity never stays on screen.
        finish()
    }

    companion object {
        /**
         * take(23) cuts the tag to 23 characters, which is the Android log tag length limit on
         * older releases.
         */
        private val TAG = "ExternalUnsafeAppLinkActivity".take(23)

        const val EUAL_LINK = "EUAL_LINK"
        const val EUAL_APP_LINK = "EUAL_APP_LINK"

        /**
         * Either argument may be null; the extra is still stored, and it holds null.
         */
        fun newIntent(ctx: Context, link: String? = null, appLink: String? = null) =
            Intent(ctx, ExternalUnsafeAppLinkActivity::class.java).apply {
                putExtra(EUAL_LINK, link)
                putExtra(EUAL_APP_LINK, appLink)
            }
    }
}
