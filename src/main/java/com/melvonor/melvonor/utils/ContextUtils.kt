package com.melvonor.melvonor.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale
import java.util.UUID

/**
 * Context wrapper giving this installation's uuid, and contexts in another locale.
 */
class ContextUtils(base: Context) : ContextWrapper(base) {

    /**
     * Made once, then kept in the preferences, so it stays the same until the app data is cleared.
     */
    val uuid: String
        get() {
            val prefs = getSharedPreferences(PREF_UUID, Context.MODE_PRIVATE)
            return prefs.getString(PREF_UUID, null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString(PREF_UUID, it).apply() }
        }

    companion object {
        private const val PREF_UUID = "PREF_UUID"

        /**
         * A context whose resources use locale.
         */
        @JvmStatic
        fun wrap(context: Context, locale: Locale): ContextWrapper {
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            return ContextUtils(context.createConfigurationContext(configuration))
        }
    }
}
