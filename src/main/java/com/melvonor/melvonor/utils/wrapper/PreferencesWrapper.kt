package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import com.melvonor.melvonor.R
import kotlin.jvm.JvmStatic

/**
 * The "about" preference: the school's site.
 */
object PreferencesWrapper {

    @JvmStatic fun getSummaryPreferencies(context: Context): CharSequence {
        return context.getString(R.string.domain)
    }

    @JvmStatic fun getIntentPreferencies(context: Context): String {
        return "https://" + context.getString(R.string.domain)
    }
}
