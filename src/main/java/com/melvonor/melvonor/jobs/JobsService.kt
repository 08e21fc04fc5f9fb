/*
 * Runs the periodic background work for a scheduled job on an AsyncTask thread. When the
 * Wi-Fi-only preference is off, or it is on and the active network is Wi-Fi, it first resends the
 * FCM data. Then, if the user is logged in, it passes the cached planning to PlanningUpdate for
 * comparison. Depending on a list check, it either clears the grades cache and strips grade
 * entries from the cached notification-center list, or passes the cached grades to GradesUpdate.
 * Whether or not the work ran, it then reports the job as finished to the JobSchedule passed in.
 */
package com.melvonor.melvonor.jobs

import android.app.job.JobParameters
import android.content.Context
import android.net.ConnectivityManager
import android.os.AsyncTask
import androidx.preference.PreferenceManager
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.fcm.SendData
import com.melvonor.melvonor.endpoint.grades.GradesEndpoint
import com.melvonor.melvonor.endpoint.grades.job.GradesUpdate
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint
import com.melvonor.melvonor.endpoint.planning.job.PlanningUpdate
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import com.google.gson.reflect.TypeToken
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Locale

class JobsService internal constructor(context: Context) : AsyncTask<Any, Any, Any>() {
    /**
     * Held weakly so the task does not keep the context alive. get() can return null, and doWork
     * needs a non-null context.
     */
    private val context: WeakReference<Context>

    /**
     * Read once in init. When true, work runs only while the active network is Wi-Fi.
     */
    private val checkBoxData: Boolean

    override fun doInBackground(vararg params: Any): Any? {
        val connManager =
            context.get()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // activeNetworkInfo is null with no active network, so the Wi-Fi check fails and the work
        // is skipped.
        val mWifi = connManager?.activeNetworkInfo
        if (!checkBoxData) {
            doWork(context.get())
        } else {
            // When the option is checked, only work while connected over Wi-Fi
            if (mWifi?.type == ConnectivityManager.TYPE_WIFI) {
                doWork(context.get())
            }
        }
        // Expects params[0] to be the JobSchedule and params[1] its JobParameters. Fewer than two
        // params makes the indexing throw. The job is finished with reschedule set to false even
        // when no work ran.
        if (params[0] is JobSchedule && params[1] is JobParameters) {
            (params[0] as JobSchedule?)?.jobFinished(params[1] as JobParameters, false)
        }
        return null
    }

    private fun doWork(mContext: Context?) {
        SendData.reSendFcm(mContext)
        val loginWrapper = LoginWrapper()
        // When logged out, the FCM resend above is the only work done.
        if (loginWrapper.getLoginStatus(mContext!!)) {
            val endpointWrapper = EndpointWrapper()

            val updatePlanning = PlanningUpdate(mContext)
            // The cache key URL is the endpoint base with "planning" appended. toHttpUrlOrNull
            // gives null if the result is not a valid URL.
            val oldPlanning = PlanningEndpoint.getCache(mContext,
                (endpointWrapper.getUrlByEndpoint("planning") + "planning").toHttpUrlOrNull()
            )
            updatePlanning.notifyPlanningChange(oldPlanning)

            if (listOf("production", "bravo").contains("production".toLowerCase(Locale.getDefault()))) {
                // Grade data is dropped from the cache, and the stored notification list is
                // rewritten without any entry of type "grades".
                CacheManager.clearAll(mContext, "grades")
                // The TypeToken carries the generic list type that Gson needs to deserialize the
                // cached list.
                val resultType: Type = object :
                    TypeToken<List<NotificationCenterModel?>?>() {}.type
                var notificationList: ArrayList<NotificationCenterModel>?
                try {
                    notificationList =
                        CacheManager(mContext, "notification_center", true).get<ArrayList<NotificationCenterModel>?>(
                            "notification_center",
                            resultType
                        )
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A failed read leaves the stored list untouched.
                    return
                }
                // A missing cache entry is treated as an empty list, so an empty list gets stored.
                if (notificationList == null) {
                    notificationList = ArrayList()
                }
                val updateNotification =
                    CacheManager(mContext, "notification_center", true)
                // The filter builds a new list. For example, entries typed grades, other, grades
                // are stored as just the "other" entry.
                updateNotification.put(
                    "notification_center",
                    notificationList.filter { it.getType() != "grades" }
                )
            } else {
                val updateGrades = GradesUpdate(mContext)
                val oldGrades = GradesEndpoint()
                    .getCache(
                        mContext,
                        (endpointWrapper.getUrlByEndpoint("grades") + "grades").toHttpUrlOrNull()
                    ).response
                updateGrades.notifyGradesChange(oldGrades)
            }
        }
    }

    companion object {

        private const val TAG = "JobsService"
    }

    init {
        this.context = WeakReference(context)
        // The key comes from the check_box_data string resource. A missing preference defaults to
        // false, meaning work runs on any network.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        checkBoxData = sharedPreferences.getBoolean(context.getString(R.string.check_box_data), false)
    }
}
