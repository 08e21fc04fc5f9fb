/*
 * get builds a Retrofit call. fromT maps its possibly null response to prefs and returns null
 * unless overridden. fail turns an error message into an Int.
 */
package com.melvonor.melvonor.onboarding.impl

import android.content.Context
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.onboarding.model.OnBoardingPref
import retrofit2.Call

interface OnGetDataFromUrl<T> {
    fun get(context: Context, service: EndpointInterface): Call<T>
    fun fromT(sharedPrefFile: String?, sharedPrefEntry: String?, response: T?): List<OnBoardingPref>? = null
    fun fail(message: String): Int
}
