/*
 * Backs the quick access tab without any network loading of its own. It supplies the tab title
 * from a string resource and declares the tab searchable. It picks an analytics view name by login
 * state. The data hooks fetch nothing: get and objectCallback return null, and callData hands back
 * the call it was given unchanged.
 */
package com.melvonor.melvonor.endpoint.cq.quickaccess

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.cq.quickaccess.model.QuickaccessModel
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.config.Config
import retrofit2.Call
import retrofit2.Callback

class QuickaccessEndpoint : Endpoint<QuickaccessModel> {

    companion object {
        private const val TAG = "QuickaccessEndpoint"
        const val ENDPOINT_NAME = "quickaccess"
    }

    override fun getName(context: Context?): String? {
        return context?.getString(R.string.action_tab_quickaccess)
    }

    /**
     * The position is ignored, so every position gets the same title as getName(context).
     */
    override fun getName(context: Context?, position: Int): String? {
        return getName(context)
    }

    override fun canSearch(): Boolean? {
        return true
    }

    /**
     * The user or public view name is chosen by LoginTools.isLogged; with a null context the
     * result is null in both branches.
     */
    override fun getCountlyName(context: Context?): String? {
        return if (LoginTools.isLogged(context)) {
            context?.getString(R.string.countly_view_qc_user)
        } else {
            context?.getString(R.string.countly_view_qc_public)
        }
    }

    /**
     * No request is started here; whatever call the caller passed, including null, comes straight
     * back.
     */
    override fun callData(rootView: View?, app: Config?, fragmentActivity: Fragment?, call: Call<*>?): Call<*>? {
        return call
    }

    override fun get(context: Context?, service: EndpointInterface?): Call<QuickaccessModel>? {
        return null
    }

    override fun objectCallback(rootView: View?): Callback<QuickaccessModel>? {
        return null
    }

    override fun initFab(activity: MelvonorActivity) {
        TODO("Not yet implemented")
    }
}
