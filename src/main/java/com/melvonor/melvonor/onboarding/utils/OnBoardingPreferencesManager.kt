/*
 * Stores a list of onboarding pages as one Gson JSON string in a private SharedPreferences file.
 * Each add, remove and contains call reads and parses the whole list first. Every write goes
 * through set, which drops duplicates. A stored value that cannot be read as a list is reported to
 * Crashlytics. The file is then wiped and replaced with the caller's migration data, if any.
 */
package com.melvonor.melvonor.onboarding.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences

import com.melvonor.melvonor.onboarding.model.OnBoardingPage
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class OnBoardingPreferencesManager(context: Context) : ContextWrapper(context) {

    companion object {
        /**
         * Both constants hold the same string. It names the preferences file and also the single
         * key inside it.
         */
        const val PREF_ON_BOARDING_PAGE_VIEWED = "PREF_ON_BOARDING"
        const val PREF_ON_BOARDING = "PREF_ON_BOARDING"

    }

    private val prefs: SharedPreferences =
        getSharedPreferences(PREF_ON_BOARDING, MODE_PRIVATE)

    /**
     * Returns null when nothing is stored. On a ClassCastException it returns allDataMigration
     * after saving it, or null if none was given.
     */
    fun get(allDataMigration: ArrayList<OnBoardingPage<*>>? = null): ArrayList<OnBoardingPage<*>>? {
        return try {
            GsonBuilder().create().fromJson(
                prefs.getString(PREF_ON_BOARDING, null),
                object : TypeToken<ArrayList<OnBoardingPage<*>>>() {}.type
            )
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(ClassCastException("Unrecognised `preferences.getString($PREF_ON_BOARDING_PAGE_VIEWED, null)` (value = [${prefs.all}])"))
            // clear empties the whole file before the migration list is written back.
            clear()
            // Store the migration data again and hand it back
            allDataMigration?.also { set(it) }
        }
    }

    fun set(`object`: Collection<OnBoardingPage<*>>?) {
        // distinct keeps the first of any equal pages, so add never stores duplicates.
        prefs.edit().putString(
            PREF_ON_BOARDING, GsonBuilder().create().toJson(`object`?.distinct())
        ).apply()
    }

    fun add(`object`: OnBoardingPage<*>) {
        var items =
            get()
        if (items == null) {
            items = ArrayList()
        }
        // This is a read-modify-write with no locking, so calls that overlap can lose updates.
        items.add(`object`)
        set(items)
    }

    fun remove(`object`: OnBoardingPage<*>): Boolean {
        var items =
            get()
        if (items == null) {
            items = ArrayList()
        }
        // Only the first equal page is removed. The list is written back even when nothing
        // matched.
        val removed = items.remove(`object`)
        set(items)

        return removed
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    fun contains(
        `object`: OnBoardingPage<*>
    ): Boolean {
        val items =
            get()
        // With nothing stored, the fallback empty list makes this return false.
        return items?.contains(`object`) ?: arrayListOf<OnBoardingPage<*>>().contains(`object`)
    }

    fun containsAll(`object`: Collection<OnBoardingPage<*>>): Boolean {
        val itemsFound =
            get()
        // With nothing stored, this returns true only when the given collection is empty.
        return itemsFound?.containsAll(`object`) ?: arrayListOf<OnBoardingPage<*>>().containsAll(`object`)
    }
}
