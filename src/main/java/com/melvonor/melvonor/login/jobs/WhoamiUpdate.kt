/*
 * Refreshes the stored user profile from the "whoami" endpoint, but only when Tools.checkCacheTime
 * allows it. It builds a Retrofit client from the endpoint URL and a job-specific OkHttp client,
 * then sends the call asynchronously. A successful, non-null body is written into LoginTools and
 * WhoAmIWrapper storage: identity fields, campus, programs, id token and groups. After that, the
 * navigation header of the current PrivateActivity is redrawn if Config holds one. Failed calls,
 * unsuccessful responses and empty bodies leave the stored data untouched.
 */
package com.melvonor.melvonor.login.jobs

import android.content.Context
import android.content.ContextWrapper
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.header.HeaderWhoamiEndpoint
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.WhoAmIWrapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashSet

class WhoamiUpdate(base: Context) : ContextWrapper(base) {

    fun updateWhoAmI() {
        // When the cache check returns false, no request is made and nothing is stored.
        if (Tools.checkCacheTime(applicationContext, "whoami")) {
            val urlByEndpoint = EndpointWrapper().getUrlByEndpoint("whoami")

            val retrofit = Retrofit.Builder()
                .client(NetworkUtils.clientJobs(applicationContext, "whoami"))
                .baseUrl(urlByEndpoint)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            val service = retrofit.create(EndpointInterface::class.java)
            // The token is read once, when the call is created, and not again if the call is
            // retried.
            val apiCall = service.getWhoami(LoginTools.getToken(applicationContext, "whoami"))
            apiCall.enqueue(object : Callback<HeaderWhoamiEndpoint> {
                override fun onResponse(call: Call<HeaderWhoamiEndpoint>, response: Response<HeaderWhoamiEndpoint>) {
                    if (response.isSuccessful) {
                        val headerSuccess = response.body()

                        // An empty body returns before any save, so earlier profile data stays as
                        // it was.
                        if (headerSuccess == null) {
                            return
                        }

                        LoginTools.saveInfo(applicationContext,headerSuccess.response?.firstname,headerSuccess.response?.lastname,headerSuccess.response?.uid,headerSuccess.response?.email,headerSuccess.response?.picture,headerSuccess.response?.profile,headerSuccess.response?.profiles, headerSuccess.response?.contextId)
                        LoginTools.setCampus(applicationContext, headerSuccess.response?.campus)
                        WhoAmIWrapper.setPrograms(applicationContext, headerSuccess)
                        LoginTools.setIdToken(applicationContext, headerSuccess.response?.idToken)
                        // Old groups are deleted before the new set is saved, so groups the server
                        // no longer returns do not linger.
                        LoginTools.deleteGroups(applicationContext)
                        // Always seeded with "all"; as a set it merges duplicates, so server
                        // groups ["a","a","b"] are saved as {all, a, b}.
                        val groups = HashSet<String>()
                        groups.add("all")
                        // Null or empty server groups leave only "all" in the saved set.
                        if (headerSuccess.response?.groups != null && (headerSuccess.response?.groups?.isNotEmpty() == true)) {
                            groups.addAll(headerSuccess.response?.groups!!)
                        }
                        LoginTools.saveGroups(applicationContext, groups)
                        // The header is refreshed only when Config currently has an activity;
                        // otherwise only storage is updated.
                        val currentActivity = (applicationContext as Config).currentActivity as PrivateActivity?
                        if (currentActivity != null) {
                            EndpointWrapper().callToHeaders(null, currentActivity.navigationView, applicationContext as Config, currentActivity)
                        }
                    }
                }
                // Network failures are ignored, with no retry and no change to stored data.
                override fun onFailure(call: Call<HeaderWhoamiEndpoint>, throwable: Throwable) {}
            })
        }
    }

    companion object {
        private val TAG = "WhoamiUpdate"
    }
}
