/*
 * Finishes an OAuth login from the callback URL passed in the "url" extra. It exchanges the URL's
 * code for a token through ApiClientOAuth and stores it, then calls whoami with the access token.
 * whoami saves the profile, campus, programs, groups and id token, logs the user in and opens
 * MainActivity. Each failure shows the login_issue toast, calls
 * LoginWrapper().logout(applicationContext, false) and finishes this screen. The two requests run
 * one after the other, because whoami is only started from the token call's success branch.
 */
package com.melvonor.melvonor.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.melvonor.melvonor.MainActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.header.HeaderWhoamiEndpoint
import com.melvonor.melvonor.login.endpoint.ApiClientOAuth
import com.melvonor.melvonor.login.endpoint.TokenObject
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import com.melvonor.melvonor.utils.wrapper.WhoAmIWrapper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class OAuthCallBackActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "OAuthCallBackActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_callback_login)
        val callbackUrl = intent.getStringExtra("url")
        val uri = Uri.parse(callbackUrl)

        if (uri != null) {
            val sessionState = uri.getQueryParameter("session_state")
            val code = uri.getQueryParameter("code")
            // The cookie extra is optional; when it is absent, an empty string goes to the client
            // instead.
            val cookieOAuth = if (intent.getStringExtra("cookie")!= null) intent.getStringExtra("cookie") else ""
            val apiClientOAuth = ServiceGenerator.createService(
                ApiClientOAuth::class.java,
                cookieOAuth,
                applicationContext
            )
            // Building the Call sends nothing; Retrofit only sends it on enqueue, so building it
            // before the code check costs no request.
            val call: Call<TokenObject> = apiClientOAuth.getAccessToken("",
                "CLIENT_ID_PLACEHOLDER",
                code,
                "authorization_code",
                "https://callback.oauth.example",
                "https://graph.microsoft.com")

            // The token request is only sent when the callback carries a code. Without one,
            // nothing is sent, a toast is shown, the user is logged out and the screen closes.
            if (code != null) {
                // enqueue runs asynchronously. The Activity is finished or moved on only from
                // inside these callbacks, so onCreate returns while the screen is still showing.
                call.enqueue(object : Callback<TokenObject> {

                    override fun onResponse(
                        call: Call<TokenObject>,
                        response: Response<TokenObject>
                    ) {
                        // A non-2xx reply is handled the same way as a transport failure in
                        // onFailure: toast, logout and finish.
                        if (!response.isSuccessful) {
                            Toast.makeText(
                                this@OAuthCallBackActivity,
                                R.string.login_issue,
                                Toast.LENGTH_LONG
                            ).show()
                            val loginWrapper = LoginWrapper()
                            loginWrapper.logout(
                                applicationContext,
                                false
                            )
                            this@OAuthCallBackActivity.finish()
                        } else {
                            // The token body is stored before whoami runs, and its accessToken is
                            // passed on directly. The !! throws if a successful reply has no body.
                            LoginTools.setOAuth2Info(applicationContext, response.body()!!)
                            whoami(response.body()!!.accessToken)
                        }
                    }

                    // Called for network errors or when the reply can't be converted to
                    // TokenObject.
                    override fun onFailure(call: Call<TokenObject>, throwable: Throwable) {
                        Toast.makeText(
                            this@OAuthCallBackActivity,
                            R.string.login_issue,
                            Toast.LENGTH_LONG
                        ).show()
                        val loginWrapper = LoginWrapper()
                        loginWrapper.logout(
                            applicationContext,
                            false
                        )
                        this@OAuthCallBackActivity.finish()
                    }

                })
            } else {
                Toast.makeText(
                    this@OAuthCallBackActivity,
                    R.string.login_issue,
                    Toast.LENGTH_LONG
                ).show()
                LoginWrapper().logout(applicationContext, false)
                this@OAuthCallBackActivity.finish()
            }
        }
    }

    /**
     * Builds a separate Retrofit instance for whoami. Its base URL comes from EndpointWrapper and
     * its HTTP client comes from NetworkUtils.clientJobs, so none of the OAuth client's setup is
     * reused here.
     */
    private fun whoami(token: String) {
        val builder = Retrofit.Builder()
            .baseUrl(
                EndpointWrapper().getUrlByEndpoint("whoami")
            )
            .addConverterFactory(GsonConverterFactory.create())
            .client(NetworkUtils.clientJobs(applicationContext, "whoami"))
            .build()

        val whoAmIApi = builder.create(EndpointInterface::class.java)
        whoAmIApi.getWhoami(
            token
        ).enqueue(object : Callback<HeaderWhoamiEndpoint> {

            override fun onFailure(call: Call<HeaderWhoamiEndpoint>, throwable: Throwable) {
                Toast.makeText(this@OAuthCallBackActivity, R.string.login_issue, Toast.LENGTH_LONG)
                    .show()
                LoginWrapper().logout(applicationContext, false)
                this@OAuthCallBackActivity.finish()
            }

            override fun onResponse(
                call: Call<HeaderWhoamiEndpoint>,
                response: Response<HeaderWhoamiEndpoint>
            ) {
                if (response.isSuccessful) {
                    //Enregistrement cgu
                    val cgu =  Integer.valueOf(getString(R.string.cgu_version))
                    LoginTools.setCgu(
                        applicationContext,
                        cgu
                    )

                    val endpointResponse = response.body()
                    // With a null body, none of the saves or the login below run, but MainActivity
                    // is still started.
                    endpointResponse?.let {
                        LoginTools.saveInfo(
                            applicationContext,
                            it.response?.firstname,
                            it.response?.lastname,
                            it.response?.uid,
                            it.response?.email,
                            it.response?.picture,
                            it.response?.profile,
                            it.response?.profiles,
                            it.response?.contextId
                        )

                        // Save campus
                        LoginTools.setCampus(
                            applicationContext,
                            it.response?.campus
                        )

                        // Save program
                        WhoAmIWrapper.setPrograms(applicationContext, it)

                        //Enregistrement groups
                        val groupList: MutableSet<String> = HashSet()
                        // "all" is always present, so the saved set is never empty. HashSet drops
                        // duplicates, so the groups ["a", "all"] end up as {"all", "a"}.
                        groupList.add("all")
                        // Null or empty groups leave the set as just {"all"}.
                        if (it.response?.groups != null && !it.response?.groups!!.isEmpty()) {
                            groupList.addAll(it.response?.groups!!)
                        }
                        LoginTools.saveGroups(
                            applicationContext,
                            groupList
                        )

                        LoginTools.setIdToken(
                            applicationContext,
                            it.response?.idToken
                        )

                        // Log the user in
                        it.response?.uid?.let {
                            // Login only happens when uid is non-null. Here "it" is the uid, which
                            // shadows the outer response body.
                            LoginWrapper().login(applicationContext, it)
                        }
                    }

                    val homeIntent = Intent(applicationContext, MainActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK starts MainActivity in a freshly cleared
                    // task. Unlike the failure paths, this branch doesn't call finish().
                    homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    this@OAuthCallBackActivity.startActivity(homeIntent)
                } else {
                    Toast.makeText(this@OAuthCallBackActivity, R.string.login_issue, Toast.LENGTH_LONG)
                        .show()
                    LoginWrapper().logout(applicationContext, false)
                    this@OAuthCallBackActivity.finish()
                }
            }
        })
    }

    /**
     * Leaving out the super call makes back presses do nothing. The screen only closes through
     * finish() in a callback or through the MainActivity launch.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
