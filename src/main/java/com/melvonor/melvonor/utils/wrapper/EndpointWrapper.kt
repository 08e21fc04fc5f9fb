/*
 * Connects the app's screens to its backend by resolving a base URL for an endpoint name, giving
 * pager fragments the endpoint list for the current navigation section, and starting header and
 * whoami requests. setEndpointByInstance looks up the fragment at a pager position. For the four
 * fragment types it knows, it fills that fragment from Config using the section id saved in the
 * bundle. callToHeaders delegates to a fresh HeaderWhoamiEndpoint and passes the previous call
 * along. getHeaderWhoamiEndpoint builds the whoami call with a token from LoginTools.
 */
package com.melvonor.melvonor.utils.wrapper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvonor.melvonor.PlaceholderFragment
import com.melvonor.melvonor.R
import com.melvonor.melvonor.SectionsPagerAdapter
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.endpoint.header.HeaderWhoamiEndpoint
import com.melvonor.melvonor.endpoint.planning.PlanningFragment
import com.melvonor.melvonor.endpoint.webview.WebviewPlaceholderFragment
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.EndpointWrapperInterface
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.config.Config
import com.google.android.material.navigation.NavigationView
import retrofit2.Call

class EndpointWrapper : EndpointWrapperInterface {

    /**
     * The endpoint name is matched exactly: "webviews" and "quickaccess" share one base and
     * "knowledgebase" gets the v3 base. Anything else, such as "grades", falls back to the general
     * API base before NetworkUtils.server receives it.
     */
    override fun getUrlByEndpoint(endpoint: String): String {
        return NetworkUtils.server(when (endpoint) {
            "webviews" -> "https://portal.example/api/mbs/"
            "quickaccess" -> "https://portal.example/api/mbs/"
            "knowledgebase" -> "https://portal.example/api/v3/mbs/"
            else -> { "https://api.example/mbs/" }
        })
    }

    @Throws(IllegalAccessException::class)
    override fun setEndpointByInstance(adapter: SectionsPagerAdapter, app: Config, state: String, position: Int, savedInstanceState: Bundle, activity : Activity): SectionsPagerAdapter {
        // Fragments of any other type are left as they are, and the same adapter instance is
        // returned either way.
        when (val item = adapter.getItem(position)) {
            is PlaceholderFragment -> {
                item.let {
                    // When the bundle has no value under state, the section falls back to
                    // R.id.nav_home; each branch below repeats this lookup.
                    val endpoints = app.getEndpointArrayListBySection(savedInstanceState.getInt(state, R.id.nav_home), activity)
                    it.setEndpoints(endpoints)
                }
            }
            is PlanningFragment -> {
                item.let {
                    val endpoints = app.getEndpointArrayListBySection(savedInstanceState.getInt(state, R.id.nav_home), activity)
                    it.setEndpoints(endpoints)
                }
            }
            is PlaceholderDashboardFragment -> {
                item.let {
                    val endpoints = app.getEndpointArrayListBySection(savedInstanceState.getInt(state, R.id.nav_home), activity)
                    it.setEndpoints(endpoints)
                }
            }
            is WebviewPlaceholderFragment -> {
                item.let {
                    val endpoints = app.getEndpointArrayListBySection(savedInstanceState.getInt(state, R.id.nav_home), activity)
                    it.setEndpoints(endpoints)
                }
            }
        }
        return adapter
    }

    override fun callToHeaders(call: Call<*>?, navigationView: NavigationView, app: Config, activity: AppCompatActivity): Call<*>? {
        val headerWhoamiEndpoint = HeaderWhoamiEndpoint()
        return headerWhoamiEndpoint.callData(navigationView,app, activity,call)
    }

    fun getHeaderWhoamiEndpoint(context: Context?, service: EndpointInterface): Call<HeaderWhoamiEndpoint> {
        // The token is requested from LoginTools under the "whoami" name, and the call is returned
        // without being enqueued.
        val call = service.getWhoami(LoginTools.getToken(context, "whoami"))
        return call
    }

    companion object {
        private const val TAG = "EndpointWrapper"
    }
}
