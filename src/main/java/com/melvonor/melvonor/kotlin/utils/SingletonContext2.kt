/*
 * Works like SingletonContext, but with a two-argument creator; once instance is set, later calls
 * return the cached value and ignore context, arg and arg2.
 */
package com.melvonor.melvonor.kotlin.utils

import android.content.Context

open class SingletonContext2<T, in CTX: Context, A, B>(private var creator: CTX.(A, B)->T) {
    @Volatile var instance: T? = null
    fun getInstance(context: CTX, arg: A, arg2: B): T =
        instance?: synchronized(this) {
            instance ?: context.creator(arg, arg2).also { instance = it }
        }
}
