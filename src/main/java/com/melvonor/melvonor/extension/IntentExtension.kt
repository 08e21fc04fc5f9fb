/*
 * Reads a serializable intent extra as the caller's type, giving null or a given default when it
 * is absent.
 */
package com.melvonor.melvonor.extension

import android.content.Intent

fun <T> Intent.getExtra(key: String): T? {
    @Suppress("UNCHECKED_CAST")
    return this.getSerializableExtra(key) as? T
}

fun <T> Intent.getExtra(key: String, defaultValue : T): T {
    @Suppress("UNCHECKED_CAST")
    val d : T? = this.getSerializableExtra(key) as? T
    return d ?: defaultValue
}
