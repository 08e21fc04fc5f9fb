/*
 * Lazily builds one T from the first caller's context using creator, with a volatile read and a
 * lock on this so concurrent first calls don't both create it; later calls ignore their context.
 */
package com.melvonor.melvonor.kotlin.utils

import android.content.Context

open class SingletonContext<T, in CTX : Context>(private var creator: CTX.() -> T) {
    @Volatile var instance: T? = null

    fun getInstance(context: CTX): T {
        return instance ?: synchronized(this) {
            instance ?: context.creator().also { instance = it }
        }
    }
}
