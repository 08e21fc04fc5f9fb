/*
 * Loads the student's grades over the network and shows them in a grades fragment's list, falling
 * back to cached JSON when the request fails or returns an error status. callData stores the
 * fragment, builds a Retrofit service for the grades base URL and enqueues the request made by
 * get. The callback then picks live data, an empty-result message or cached data. Each handled
 * outcome ends in applyData, which installs a new GradesAdapter on the UI thread. The fragment
 * must be stored by callData before a response arrives, or the callback returns without doing
 * anything.
 */
package com.melvonor.melvonor.endpoint.grades

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.grades.adapter.Grade
import com.melvonor.melvonor.endpoint.grades.adapter.GradesAdapter
import com.melvonor.melvonor.endpoint.grades.adapter.GradesResponse
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GradesEndpoint : Endpoint<GradesResponse> {

    /**
     * Set in callData and read by the callback. While it is null, responses and failures are
     * dropped.
     */
    var gradesFragment: GradesFragment? = null

    override fun get(context: Context, service: EndpointInterface): Call<GradesResponse> {
        // The token is looked up under the "grades" name, so it is the one kept for this endpoint.
        return service.getGrades(LoginTools.getId(context), LoginTools.getToken(context, ENDPOINT_NAME))
    }

    override fun callData(rootView: View, app: Config, fragment: Fragment, call: Call<*>?): Call<GradesResponse> {
        // A non-null fragment that is not a GradesFragment throws a ClassCastException here.
        gradesFragment = fragment as GradesFragment?

        val clientHttp = NetworkUtils.client(rootView.context.applicationContext, ENDPOINT_NAME)

        // A new service is built on every call, using the HTTP client that NetworkUtils configures
        // for this endpoint and Gson for parsing.
        val ei = Retrofit.Builder()
                .baseUrl(EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME))
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientHttp)
                .build()
                .create<EndpointInterface>(EndpointInterface::class.java)

        val callData = get(rootView.context.applicationContext, ei)

        // The request runs asynchronously, and the same call is returned so the caller can hold or
        // cancel it.
        callData.enqueue(objectCallback(rootView))

        return callData
    }

    override fun objectCallback(rootView: View): Callback<GradesResponse> {
        return object : Callback<GradesResponse> {
            override fun onResponse(call: Call<GradesResponse>, response: Response<GradesResponse>) {

                if (gradesFragment == null)
                    return

                if (response.isSuccessful) {

                    // After a success, pull-to-refresh is turned off. The error and failure paths
                    // turn it back on so the user can retry.
                    gradesFragment!!.gradesSwipeRefreshLayout?.apply {
                        post {
                            isRefreshing = false
                            isEnabled = false
                        }
                    }

                    val responseObject = response.body()

                    // A null body, a null list and an empty list all lead to the no-result message
                    // with the RESPONSE_NULL code.
                    if (responseObject?.response != null && !responseObject.response!!.isEmpty())
                        applyData(gradesFragment!!, gradesFragment!!.gradesRecycler, responseObject.response!!)
                    else
                        applyData(gradesFragment!!, gradesFragment!!.gradesRecycler, arrayListOf(), Tools.RESPONSE_NULL, gradesFragment!!.context?.getString(R.string.grades_no_result))


                } else {
                    gradesFragment!!.gradesSwipeRefreshLayout?.apply {
                        post {
                            isRefreshing = false
                            isEnabled = true
                        }
                    }
                    // The cache key is the base URL with "grades" appended. If that string is not
                    // a valid URL, toHttpUrlOrNull yields null and null is passed on.
                    val cached = getCache(rootView.context, EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME).plus(ENDPOINT_NAME).toHttpUrlOrNull())
                    // Cached grades are used only when the list is non-empty. The no-result
                    // message is passed either way, and the adapter decides what to show.
                    applyData(gradesFragment!!, gradesFragment!!.gradesRecycler, if (cached.response.isNullOrEmpty()) arrayListOf() else cached.response!!, Tools.RESPONSE_NULL, gradesFragment!!.context?.getString(R.string.grades_no_result))
                }
            }

            override fun onFailure(call: Call<GradesResponse>, t: Throwable) {
                if (gradesFragment == null)
                    return

                gradesFragment!!.gradesSwipeRefreshLayout?.apply {
                    post {
                        isRefreshing = false
                        isEnabled = true
                    }
                }
                // This is the same cache fallback as for an unsuccessful HTTP status.
                val cached = getCache(rootView.context, EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME).plus(ENDPOINT_NAME).toHttpUrlOrNull())
                applyData(gradesFragment!!, gradesFragment!!.gradesRecycler, if (cached.response.isNullOrEmpty()) arrayListOf() else cached.response!!, Tools.RESPONSE_NULL, gradesFragment!!.context?.getString(R.string.grades_no_result))
            }
        }
    }

    internal fun applyData(gradesFragment: GradesFragment, gradesRecycler: RecyclerView?, response: ArrayList<Grade>, code: Int = 0, msg: String? = null) {
        // If the fragment is detached and has no context, nothing is shown.
        val context = gradesFragment.context ?: return

        // A context that is not an Activity has no runOnUiThread, so the update is skipped.
        if (context is Activity) {
            context.runOnUiThread {

                gradesFragment.breadcrumb?.removeAllCrumbs()

                // A fresh adapter replaces the old one on each update instead of the existing one
                // being changed.
                gradesRecycler?.adapter = GradesAdapter(gradesFragment, response, context, code, msg)
                gradesFragment.gradesData = response
                (gradesRecycler?.adapter as? GradesAdapter)?.let { gradesFragment.gradesAdapter = it }
            }
        }
    }

    /**
     * Shows cached grades without any network call. A null cached list is skipped, but an empty
     * one is applied with code 0 and no message.
     */
    fun callCachedData(rootView: View, fragment: GradesFragment) {
        val cached = getCache(rootView.context, EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME).plus(ENDPOINT_NAME).toHttpUrlOrNull())
        val cachedResponse = cached.response
        if (cachedResponse != null)
            applyData(fragment, fragment.gradesRecycler, cachedResponse)
    }

    /**
     * A missing entry, a null parse result or malformed JSON all give an empty GradesResponse, so
     * callers never receive null.
     */
    fun getCache(context: Context?, url: HttpUrl?): GradesResponse {
        return try {
            Gson().fromJson(CacheManager.getFromCache(context, url, ENDPOINT_NAME), GradesResponse::class.java) ?: GradesResponse()
        } catch (ex: JsonSyntaxException) {
            GradesResponse()
        }
    }

    override fun getName(context: Context): String {
        return context.getString(NAME)
    }

    override fun getName(context: Context, position: Int): String {
        return context.getString(NAME)
    }

    override fun notifyAdapter(ob: Any, context: Context) {

    }

    override fun getCountlyName(context: Context): String? {
        return null
    }

    override fun canSearch(): Boolean {
        return false
    }

    override fun initFab(activity: MelvonorActivity) {

    }

    override fun setupAdapterFilter(query: String) {

    }

    companion object {

        /**
         * This is a string resource id. Both getName overloads resolve it, and the position
         * argument is ignored.
         */
        const val NAME = R.string.action_grades
        /**
         * The same key is used for the token lookup, the HTTP client, the base URL and the cache
         * key.
         */
        const val ENDPOINT_NAME = "grades"

        private const val TAG = "GradesEndpoint"
    }
}
