/*
 * Fetches the current grades synchronously and compares them by uid with a cached list. When any
 * grade was added, removed or had its mark changed, it posts a system notification, stores an
 * entry in the notification-center cache and refreshes the dashboard badge if the dashboard is on
 * screen. Control runs from the one-argument notifyGradesChange through the network call into the
 * two-argument overload, which fills the three public result lists. From there it goes to
 * prepareNotificationGrades, which calls setForNotificationCenter to store the entry and obtain
 * its id. Nothing here clears the result lists, so a second comparison on the same instance
 * appends to earlier results.
 */
package com.melvonor.melvonor.endpoint.grades.job

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.appcompat.app.AppCompatActivity

import com.melvonor.melvonor.DialogActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.endpoint.grades.adapter.Grade
import com.melvonor.melvonor.endpoint.grades.adapter.GradesResponse
import com.melvonor.melvonor.endpoint.grades.adapter.flatten
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.notification.NotificationModel
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.util.Calendar

import kotlin.math.min

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GradesUpdate(private val context: Context) {

    var respons: List<Grade>? = null
        private set
    var cache: List<Grade>? = null
        private set

    /**
     * Result lists of the comparison, appended to by notifyGradesChange and handed by reference
     * into ObjectGradeUpdate.
     */
    var gradesAdded: MutableList<Grade> = ArrayList()
    var gradesUpdated: MutableList<Grade> = ArrayList()
    var gradesDeleted: MutableList<Grade> = ArrayList()

    companion object {
        private val TAG = GradesUpdate::class.java.simpleName
        const val ID = 0
    }


    /**
     * call.execute() blocks, so this must run off the main thread. A null or empty cache, or an
     * unsuccessful response, means no comparison and no notification. An IOException is only
     * printed.
     */
    fun notifyGradesChange(cache: List<Grade>?) {
        val endpointUrl = EndpointWrapper().getUrlByEndpoint("grades")
        val client = NetworkUtils.clientJobs(context, "grades")
        val retrofit = Retrofit.Builder()
            .baseUrl(endpointUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val service = retrofit.create(EndpointInterface::class.java)
        val call = service.getGrades(LoginTools.getId(context), LoginTools.getToken(context, "grades"))

        try {
            val response = call.execute()
            if (response.isSuccessful && cache != null && cache.isNotEmpty()) {
                notifyGradesChange(cache, response.body())
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    /**
     * Compares by uid. With cache {1: mark 10, 2: mark 12} and response {1: mark 14, 3}, grade 1
     * goes to gradesUpdated, 2 to gradesDeleted and 3 to gradesAdded. If a uid occurs twice in the
     * response with a different mark, both copies are added to gradesUpdated.
     */
    fun notifyGradesChange(cache: List<Grade>, gradesResponse: GradesResponse?) {
        val currentCache = cache.flatten()

        val respons: List<Grade>? = gradesResponse?.response
        respons?.let {
            val currentResponse = it.flatten()
            if (currentResponse != null) {
                currentCache
                    .forEach { currentGrade ->
                        currentResponse.forEach { responseGrade ->
                            if (responseGrade.uid == currentGrade.uid && responseGrade.mark != currentGrade.mark) gradesUpdated.add(responseGrade)
                        }

                        // A cached grade with no uid match in the response counts as deleted.
                        currentResponse.any { responseGrade -> responseGrade.uid == currentGrade.uid }
                            .let { if (!it) gradesDeleted.add(currentGrade) }
                    }

                // A response grade with no uid match in the cache counts as added.
                currentResponse.forEach { responseGrade ->
                    currentCache.any { currentGrade -> currentGrade.uid == responseGrade.uid }
                        .let { if (!it) gradesAdded.add(responseGrade) }
                }

                // Notifies only when at least one of the three lists holds an entry.
                if (!gradesAdded.isNullOrEmpty() || !gradesDeleted.isNullOrEmpty() || !gradesUpdated.isNullOrEmpty()) {
                    val objectGradeUpdate = ObjectGradeUpdate(gradesAdded = gradesAdded, gradesUpdated = gradesUpdated, gradesDeleted = gradesDeleted)
                    val notificationHelper = NotificationHelper(context)
                    val notificationModel: NotificationModel = prepareNotificationGrades(objectGradeUpdate)
                    notificationHelper.sendNotification(notificationModel)

                    (context.applicationContext as Config).currentActivity?.let{ activity ->
                        Tools.getVisibleFragment(activity as AppCompatActivity)?.let{
                            (it as? PlaceholderDashboardFragment)?.run{
                                // Runs only when the current activity's visible fragment is the
                                // dashboard fragment; otherwise no UI is touched.
                                setupBadge()
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Reads the stored notification-center list, starting empty when the read fails or yields
     * null. It prepends a new grades entry and writes back at most the 30 newest entries. It
     * returns the entry's hashCode as the update id.
     */
    fun setForNotificationCenter(objectGradeUpdate: ObjectGradeUpdate, title: String, content: String): Int {
        val type = object : TypeToken<List<NotificationCenterModel>>() {}.type
        var arr: ArrayList<NotificationCenterModel>
        try {
            arr = CacheManager(context, "notification_center", true).get("notification_center", type) as ArrayList<NotificationCenterModel>? ?: arrayListOf()
        } catch (e: IOException) {
            e.printStackTrace()
            arr = arrayListOf()
        }

        var notification = NotificationCenterModel()
            .setType("grades")
            .setDate(Calendar.getInstance().timeInMillis)
            .setTitle(title)
            .setDescription(content)

        // The id is set before the update is serialized into the tag, so the stored JSON carries
        // it.
        objectGradeUpdate.id = notification.hashCode()
        notification.setTag(Gson().toJson(objectGradeUpdate))

        // Index 0 keeps the list newest-first, so the 30-entry cut drops the oldest: with 31
        // entries, the last one is discarded.
        arr.add(0, notification)

        try {
            CacheManager(context, "notification_center", true)
                .put("notification_center", arr.subList(0, min(arr.size, 30)), object : TypeToken<List<NotificationCenterModel>>() {}.type, true)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return notification.hashCode()
    }

    fun prepareNotificationGrades(gradeUpdate: ObjectGradeUpdate): NotificationModel {

        val notificationModel = NotificationModel()
        val title = context.getString(R.string.grades_updated_title)
        val content = context.getString(R.string.grades_updated_message)

        // Must come before the Intent is built, so the extra carries the id returned from the
        // notification center.
        gradeUpdate.id = setForNotificationCenter(gradeUpdate, title, content)

        val intent = Intent(context, DialogActivity::class.java)
            .putExtra("grades", gradeUpdate)

        notificationModel.apply {
            // Every grades notification uses the same constant id.
            setId(ID)
            setTitle(title)
            setContent(content)
            setObject(gradeUpdate)
            // Uses the vector icon on API 24 and above and the bitmap icon below that.
            setDrawable(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) R.drawable.ic_school_white_vector_24dp else R.drawable.ic_school_white_24dp)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and
            // replaces its extras with this update.
            setPendingIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
            setType("")
            setChannelId(context.getString(R.string.action_grades))
            setChannelName(context.getString(R.string.action_grades))
            setRecordCountly(context.getString(R.string.countly_notification_grades))
        }

        return notificationModel
    }
}
