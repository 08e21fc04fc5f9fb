/*
 * Implements an OkHttp Authenticator whose instances come from a SingletonContext1 companion built
 * on the private constructor. Each instance prepares exactly one OAuth refresh call when it is
 * constructed, using the refresh token stored at that moment. The first authentication challenge
 * runs that call synchronously, saves the OAuth info and keeps the access token. Later challenges
 * reuse that token to rebuild the failed request with the X-Melvonor-Token header. After a
 * successful refresh, a helper thread clears the companion's instance 60 seconds later, so a later
 * challenge gets a new instance and a new refresh call.
 */
package com.melvonor.melvonor.login.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.melvonor.melvonor.kotlin.utils.SingletonContext1
import com.melvonor.melvonor.login.endpoint.ApiClientOAuth
import com.melvonor.melvonor.login.endpoint.TokenObject
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * Refreshes the access token with one refresh call per instance and retries the failed request
 * with the new token in X-Melvonor-Token.
 */
class MelvonorAuthenticator private constructor(private val context: Context, private val toMain: Boolean) : Authenticator {
    /**
     * A Retrofit Call can be executed only once, so isExecuted records whether this instance has
     * already refreshed.
     */
    private val call: Call<TokenObject>
    /**
     * Stays empty until a refresh succeeds; an empty value makes authenticate return null.
     */
    private var token: String

    init {
        this.token = ""

        val logging = HttpLoggingInterceptor()
        val httpClient = OkHttpClient.Builder()

        // set your desired log level
        logging.level = HttpLoggingInterceptor.Level.NONE
        httpClient.addInterceptor(logging)
        httpClient.addInterceptor(Tools.correlation(context))
        val retrofit = Retrofit.Builder()
            .baseUrl(NetworkUtils.server("https://api.melvonor.com/mbs/oauth/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()

        val callUser = retrofit.create(ApiClientOAuth::class.java)
        // The refresh token is captured here, so a token stored later is only used by a new
        // instance.
        call = callUser.getRefreshToken(LoginTools.getRefreshToken(context, null))
    }


    /**
     * The instance lock and the lock on call serialize concurrent challenges, so only the first
     * one executes the refresh and the others wait, then see isExecuted.
     */
    @Synchronized
    @Throws(IOException::class)
    override fun authenticate(route: Route?, response: Response): Request? {
        synchronized(call) {
            if (call.isExecuted) {
                try {
                    // Once the call has run without success, every later challenge on this
                    // instance gets null, and OkHttp returns the original 401 response.
                    if (token.isEmpty()) {
                        return null
                    }
                    return response.request.newBuilder()
                        .header("X-Melvonor-Token", token)
                        .build()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            } else {
                // Runs the refresh synchronously on the OkHttp thread; an IOException propagates
                // to the caller, as the @Throws declares.
                val callResponse = call.execute()
                if (callResponse.isSuccessful) {
                    LoginTools.setOAuth2Info(context, callResponse.body()!!)
                    token = callResponse.body()!!.accessToken
                    (call as Object).notifyAll()
                    //reset instance
                    val thread = Thread {
                        Looper.prepare()
                        val handler = Handler()
                        handler.postDelayed({
                            MelvonorAuthenticator.instance = null
                            Looper.myLooper()?.quit()
                        }, 60000)
                        Looper.loop()
                    }
                    thread.start()
                    // OkHttp resends this rebuilt request carrying the new access token.
                    return response.request.newBuilder()
                        .header("X-Melvonor-Token", token)
                        .build()
                } else if (callResponse.code() in 400..499) {  //si erreur 4xx => déconnecte l'utilisateur
                    // For example, a 401 or 400 from the refresh endpoint logs the user out, and
                    // returning null stops further retries.
                    LoginWrapper().logout(context, toMain)
                    return null
                }
            }
        }
        // Other refresh failures, such as a 5xx, also return null without logging the user out or
        // storing a token.
        return null
    }


    companion object : SingletonContext1<MelvonorAuthenticator,Context,Boolean>(::MelvonorAuthenticator) {
        private val TAG = "MelvonorAuthenticator"
    }
}
