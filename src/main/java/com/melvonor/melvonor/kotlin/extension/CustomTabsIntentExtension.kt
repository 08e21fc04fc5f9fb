/*
 * Builds app-themed Custom Tabs and opens either a deep link or a plain web link, falling back
 * from the first to the second.
 */
package com.melvonor.melvonor.kotlin.extension

import android.content.Context
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.melvonor.melvonor.R

/**
 * The navigation bar reuses the toolbar color. Both colors default to the app theme's primary and
 * accent resources.
 */
fun CustomTabsIntent.Builder.buildBasicTabs(
    ctx: Context,
    @ColorRes toolbarColor: Int = R.color.colorAppThemePrimary,
    @ColorRes secondaryToolbarColor: Int = R.color.colorAppThemeAccent
): CustomTabsIntent {
    return this.apply {
        setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(ctx, toolbarColor))
                .setSecondaryToolbarColor(ContextCompat.getColor(ctx, secondaryToolbarColor))
                .setNavigationBarColor(ContextCompat.getColor(ctx, toolbarColor))
                .build())

        setShowTitle(true)
        setShareState(CustomTabsIntent.SHARE_STATE_ON)
        setUrlBarHidingEnabled(true)
    }
        .build()
}

/**
 * If both values are blank, nothing happens. If only link is set, it is opened. If deeplink is
 * set, it is tried first, and any exception leads to opening link when link is non-null.
 */
fun CustomTabsIntent.launchAppOrLink(ctx: Context, deeplink: String? = null, link: String? = null) {
    if(deeplink.isNullOrBlank() && link.isNullOrBlank()) return
    if(deeplink.isNullOrBlank() && link.isNotNullOrBlank()) launchUrl(ctx, Uri.parse(link))
    else if(deeplink.isNotNullOrBlank()) {
        try {
            launchUrl(ctx, Uri.parse(deeplink))
        } catch (e: Exception) {
            link?.run { launchUrl(ctx, Uri.parse(this)) }
            e.printStackTrace()
        }
    }
}
