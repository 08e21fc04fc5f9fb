/*
 * Fills the Endpoint contract for a web page section with inert network hooks: get and
 * objectCallback return null, callData returns the call it was given, search is off and no Countly
 * name is given. The only state is the string resource id set by setName, which both getName
 * overloads resolve.
 */
package com.melvonor.melvonor.endpoint.webview

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.utils.config.Config
import retrofit2.Call
import retrofit2.Callback

/**
 * A web page section. It starts no request of its own: WebviewPlaceholderFragment loads the page
 * that WebViewConfig links to the name set here.
 */
class WebViewEndpoint : Endpoint<Any> {

    @StringRes
    private var name: Int = 0

    /**
     * Returns this so the name can be set in the same expression that builds the endpoint.
     */
    fun setName(@StringRes name: Int): WebViewEndpoint {
        this.name = name
        return this
    }

    override fun getName(context: Context?): String? {
        return context?.getString(name)
    }

    /**
     * The position is ignored, so the name is the same for any index.
     */
    override fun getName(context: Context?, position: Int): String? {
        return getName(context)
    }

    override fun canSearch(): Boolean? {
        return false
    }

    override fun getCountlyName(context: Context?): String? {
        return null
    }

    override fun callData(rootView: View?, app: Config?, fragmentActivity: Fragment?, call: Call<*>?): Call<*>? {
        return call
    }

    override fun get(context: Context?, service: EndpointInterface?): Call<Any>? {
        return null
    }

    override fun objectCallback(rootView: View?): Callback<Any>? {
        return null
    }

    override fun initFab(activity: MelvonorActivity) {
    }
}
