/*
 * Works like SingletonContext, but the creator also takes one argument; once instance is set,
 * later calls return it and ignore both context and arg.
 */
package com.melvonor.melvonor.kotlin.utils

import android.content.Context

open class SingletonContext1<T, in CTX: Context, A>(private var creator: CTX.(A)->T) {
    @Volatile var instance: T? = null
    fun getInstance(context: CTX, arg: A): T =
        instance?: synchronized(this) {
            instance ?: context.creator(arg).also { instance = it }
        }
}
