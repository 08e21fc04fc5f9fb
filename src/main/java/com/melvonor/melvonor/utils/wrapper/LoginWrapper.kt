package com.melvonor.melvonor.utils.wrapper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import com.melvonor.melvonor.MainActivity
import com.melvonor.melvonor.PublicActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.planning.job.PlanningUpdate
import com.melvonor.melvonor.login.LoginActivity
import com.melvonor.melvonor.login.utils.MelvonorAuthenticator
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.LoginWrapperInterface
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.Config

class LoginWrapper : LoginWrapperInterface {

    /**
     * Method that launch your login activity
     * @param activity Activity context for passing a context
     */
    override fun loginActivityLauncher(activity: Activity) {
        // launch intent LoginActivity
        val intent = Intent(activity, LoginActivity::class.java)
        // Needed when activity is not a running Activity task root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
        // Called after startActivity so the slide animation applies to this transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Check for userLogin
     * Return true if user is logged
     * @param context context for LoginTools use
     */
    override fun getLoginStatus(context: Context): Boolean {
       return  LoginTools.isLogged(context)
    }

    /**
     * Save the user id on login and clear cached notifications when the user changes
     * Set MelvonorAuthenticator instance to null before saving information
     * @param context context for LoginTools use
     * @param uid user id sent by your authentication method
     */
    override fun login(context: Context, uid: String) {
        // Remove Authenticator instance for fetching new token for new session
        MelvonorAuthenticator.instance = null
        // A different uid resets the stored uid and drops cached notification-center data, so one
        // user's notifications are not shown to the next.
        if (uid != LoginTools.getUidUser(context) || uid == "") {
            LoginTools.setUidUser(context, uid)
            CacheManager.clearAll(context,"notification_center" )
            FcmWrapper().removeCachePrivateFcm(context)
        }
    }


    /**
     * Set Logout method
     * Set MelvonorAuthenticator instance to null before cleaning information
     * @param context context for LoginTools use
     * @param toMain If true restart MainActivity unless the current activity is a PublicActivity
     */
    override fun logout(context: Context, toMain: Boolean) {
        // Remove Authenticator instance for fetching new token for new session
        MelvonorAuthenticator.instance = null
        // Background pulling stops before login, user and group data are deleted.
        NetworkUtils.cancelBackgroundPuller(context)
        LoginTools.deleteLoginInfo(context)
        LoginTools.deleteUserInfo(context)
        PlanningUpdate.removeAllAlarmVisio(context)
        LoginTools.deleteInfo(context)
        LoginTools.deleteGroups(context)
        val cookieManager = CookieManager.getInstance()
        // Also clears WebView session cookies; removal is asynchronous and no callback is given.
        cookieManager.removeAllCookies(null)
        if (toMain) {
            // applicationContext must be a Config, otherwise this cast throws.
            if ((context.applicationContext as Config).currentActivity !is PublicActivity) {
                val intent = Intent(context, MainActivity::class.java)
                // Clears the back stack so the user cannot return to screens from the closed
                // session.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
            }
        }
    }

    /**
     * @return Boolean true
     */
    fun changeStatusBar(): Boolean {
        // Always returns true.
        return true
    }

    companion object {
        private const val TAG = "LoginWrapper"
    }

}
