/*
 * Maps cache names to a maximum staleness, in milliseconds.
 */
package com.melvonor.melvonor.utils.config

import android.text.format.DateUtils

import kotlin.jvm.JvmStatic

object NetworkConfig {

    @JvmStatic
    fun getMaxStale(cacheName: String): Long {
        // "whoami" gives half a day (43,200,000 ms) and "profiles" a full day (86,400,000 ms). Any
        // other name, including unknown ones, gets 15 minutes (900,000 ms).
        return when {
            cacheName == "whoami" -> getMaxStaleWhoami()
            cacheName == "profiles" -> DateUtils.DAY_IN_MILLIS
            else -> DateUtils.MINUTE_IN_MILLIS * 15
        }
    }

    @JvmStatic
    fun getMaxStaleDirectory(): Long {
        return DateUtils.DAY_IN_MILLIS / 2
    }

    @JvmStatic
    fun getMaxStalePlan(): Long {
        return DateUtils.DAY_IN_MILLIS
    }

    @JvmStatic
    fun getMaxStaleWhoami(): Long {
        return DateUtils.DAY_IN_MILLIS / 2
    }
}
