/*
 * Fills the navigation drawer header with the user's name, program, promotion and avatar from the
 * whoami endpoint. callData either sends a Retrofit request, when Tools.checkCacheTime allows one,
 * or goes straight to callCachedData, and both paths end in applyData. The callback uses the body
 * on success and otherwise falls back to getCache, keyed by the request URL. applyData works on
 * the UI thread and, when no model can be had, fills the texts from the values LoginTools keeps.
 * The class is also the Gson shape of the reply.
 */
package com.melvonor.melvonor.endpoint.header

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.header.adapter.HeaderWhoamiModel
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.image.glide.GlideUtils
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.ImageWrapper
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HeaderWhoamiEndpoint {

    /**
     * Payload that applyData reads; it is null in an instance made by getCache on a cache miss or
     * bad JSON, which sends applyData to the LoginTools values.
     */
    @SerializedName("response")
    @Expose
    var response: HeaderWhoamiModel? = null

    @SerializedName("timestamp")
    @Expose
    var timestamp: String? = null

    @SerializedName("state")
    @Expose
    var state: String? = null

    /**
     * Views are looked up in the first header view before the UI-thread block, and rootView's
     * context is cast to Activity, so the NavigationView must belong to an Activity.
     */
    private fun applyData(rootView: NavigationView, response: HeaderWhoamiEndpoint?) {
        val headerLayout = rootView.getHeaderView(0)
        val header = headerLayout.findViewById<View>(R.id.picture_header) as AppCompatImageView
        val userName = headerLayout.findViewById<View>(R.id.user_name) as AppCompatTextView
        val program = headerLayout.findViewById<View>(R.id.program) as AppCompatTextView
        val promotion = headerLayout.findViewById<View>(R.id.promotion) as AppCompatTextView
        val logo = headerLayout.findViewById<View>(R.id.logo_header) as AppCompatImageView

        (rootView.context as Activity).runOnUiThread {

            // The logo is loaded on every call, whatever the data.
            ImageWrapper().getLogo(rootView.context, logo)

            var whoamiModel: HeaderWhoamiModel? = null
            if (response != null) {
                whoamiModel = response.response
                if (whoamiModel != null) {
                    // An empty model leaves the texts untouched, only the picture is loaded
                    if (whoamiModel != HeaderWhoamiModel()) {
                        userName.text = whoamiModel.firstname + " " + whoamiModel.lastname
                        val programName = whoamiModel.program
                        // Empty or null hides the row instead of leaving a blank line.
                        if (programName == "" || programName == null) {
                            program.visibility = View.GONE
                        } else {
                            program.text = programName
                        }
                        val promotionNumber = whoamiModel.promotion
                        if (promotionNumber == "" || promotionNumber == null) {
                            promotion.visibility = View.GONE
                        } else {
                            promotion.text = promotionNumber
                        }
                    }
                    // The avatar is loaded even for an empty model, with the default profile
                    // drawable as fallback, a 2 dp value converted to pixels and white.
                    val avatarUrl = whoamiModel.picture
                    GlideUtils(rootView.context.applicationContext, avatarUrl).loadCircleImage(header,
                            R.drawable.profile_default,
                            Tools.dpToPx(rootView.resources, 2f).toInt(),
                            Color.WHITE)
                }
            }
            // Reached when there is no response object or its payload is null.
            if (whoamiModel == null) {
                userName.text = (LoginTools.getFirstname(rootView.context)
                        + " "
                        + LoginTools.getLastname(rootView.context))
                val programName = LoginTools.getProgram(rootView.context)
                if (programName == "" || programName == null) {
                    program.visibility = View.GONE
                } else {
                    program.text = programName
                }
                val promotionNumber = LoginTools.getPromotion(rootView.context)
                if (promotionNumber == "" || promotionNumber == null) {
                    promotion.visibility = View.GONE
                } else {
                    promotion.text = promotionNumber
                }
            }
        }

    }

    /**
     * Returns the newly enqueued call when a request is sent, otherwise the passed-in call
     * unchanged, so the caller keeps a handle on the latest request.
     */
    fun callData(rootView: NavigationView, app: Config, activity: AppCompatActivity, called: Call<*>?): Call<*>? {
        var call = called
        // True sends a fresh request; false serves the header from cache without touching the
        // network.
        if (Tools.checkCacheTime(activity.applicationContext, ENDPOINT_NAME)) {
            val endpoint = Retrofit.Builder()
                    .baseUrl(EndpointWrapper().getUrlByEndpoint("whoami"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(NetworkUtils.client(activity.applicationContext, ENDPOINT_NAME))
                    .build()
                    .create<EndpointInterface>(EndpointInterface::class.java)
            // enqueue runs the request asynchronously; the result reaches applyData through
            // objectCallback.
            call = get(rootView.context, endpoint)
            call.enqueue(objectCallback(rootView))
        } else {
            callCachedData(rootView)
        }
        return call
    }

    /**
     * Only builds the call, with the token LoginTools holds for this endpoint name; nothing is
     * sent until it is enqueued.
     */
    operator fun get(context: Context, service: EndpointInterface): Call<HeaderWhoamiEndpoint> {
        return service.getWhoami(LoginTools.getToken(context, HeaderWhoamiEndpoint.ENDPOINT_NAME))
    }


    fun objectCallback(rootView: NavigationView): Callback<HeaderWhoamiEndpoint> {
        return object : Callback<HeaderWhoamiEndpoint> {
            override fun onResponse(call: Call<HeaderWhoamiEndpoint>, response: Response<HeaderWhoamiEndpoint>) {
                if (response.isSuccessful) {
                    applyData(rootView, response.body())
                } else {
                    // A non-2xx reply is treated like a failure: the request's own URL is the
                    // cache key handed to CacheManager.
                    applyData(rootView, getCache(rootView.context, call.request().url))
                }
            }

            override fun onFailure(call: Call<HeaderWhoamiEndpoint>, t: Throwable) {
                applyData(rootView, getCache(rootView.context, call.request().url))
            }
        }
    }

    fun callCachedData(rootView: NavigationView) {
        // Rebuilds the key as the base URL plus "whoami"; toHttpUrlOrNull gives null if the string
        // is not a valid URL, and that null goes to the cache lookup.
        val urlString = EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME
        val call = getCache(rootView.context, urlString.toHttpUrlOrNull())
        applyData(rootView, call)
    }

    companion object {

        private const val TAG = "HeaderWhoamiEndpoint"

        const val ENDPOINT_NAME = "whoami"
        private const val NAME = "WhoamiEndpoint"


        /**
         * Never returns null: a cache miss, a null from Gson or malformed JSON all yield an empty
         * instance whose response is null. Exceptions other than JsonSyntaxException propagate.
         */
        fun getCache(context: Context, url: HttpUrl?): HeaderWhoamiEndpoint {

            val service: HeaderWhoamiEndpoint?
            try {
                val whoamiStringCache = CacheManager.getFromCache(context, url, ENDPOINT_NAME)

                service = if (whoamiStringCache != null) Gson().fromJson(whoamiStringCache, HeaderWhoamiEndpoint::class.java) else null

                return service ?: HeaderWhoamiEndpoint()

            } catch (e: JsonSyntaxException) {
                return HeaderWhoamiEndpoint()
            }

        }
    }
}
