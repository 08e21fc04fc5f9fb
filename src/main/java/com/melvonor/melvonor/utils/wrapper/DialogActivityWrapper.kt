/*
 * Picks a dialog fragment from what an activity was started with and shows it on that activity, or
 * finishes the activity when nothing matches. newInstanceDialog reads serializable intent extras
 * in a fixed order: FCM first, then planning, grades and attendance. When several of these extras
 * are present, only the first one found is used. notificationCenterDialog instead takes a category
 * string and a JSON payload, and decodes it with Gson only for the planning category. Both show
 * the chosen dialog under the same fragment tag.
 */
package com.melvonor.melvonor.utils.wrapper

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.melvonor.melvonor.endpoint.attendance.jobs.AttendanceDialog
import com.melvonor.melvonor.endpoint.attendance.jobs.ObjectAttendanceResponse
import com.melvonor.melvonor.endpoint.fcm.FcmDialog
import com.melvonor.melvonor.endpoint.fcm.FcmObject
import com.melvonor.melvonor.endpoint.grades.job.GradeDialog
import com.melvonor.melvonor.endpoint.grades.job.ObjectGradeUpdate
import com.melvonor.melvonor.endpoint.planning.job.ObjectPlanningUpdate
import com.melvonor.melvonor.endpoint.planning.job.PlanningDialog
import com.melvonor.melvonor.utils.DialogActivityWrapperInterface
import com.google.gson.Gson

class DialogActivityWrapper : DialogActivityWrapperInterface {

    override fun newInstanceDialog(activity : AppCompatActivity) {
        var dialog: DialogFragment? = null

        // Each extra is cast to the type its dialog expects, so an extra of another type under the
        // same key fails the cast.
        if (activity.intent.getSerializableExtra(FCM) != null) {
            dialog = FcmDialog.newInstance((activity.intent.getSerializableExtra(FCM) as FcmObject),false)
        } else if (activity.intent.getSerializableExtra(PLANNING) != null) {
            dialog = PlanningDialog.newInstance((activity.intent.getSerializableExtra(PLANNING) as ObjectPlanningUpdate))
        } else if (activity.intent.getSerializableExtra(GRADES) != null) {
            dialog = GradeDialog.newInstance(activity.intent.getSerializableExtra(GRADES) as ObjectGradeUpdate)
        } else if (activity.intent.getSerializableExtra(ATTENDANCE) != null) {
            dialog = AttendanceDialog.newInstance(activity.intent.getSerializableExtra(ATTENDANCE) as ObjectAttendanceResponse)
        } else {
            // With no such extra, the activity closes and dialog stays null, so nothing is shown
            // below.
            activity.finish()
        }

        dialog?.show(activity.supportFragmentManager,
                TAG)
    }

    override fun notificationCenterDialog(activity : AppCompatActivity,intentCategory : String?, dataIntent : String?) {
        var dialog: DialogFragment? = null

        // Only PLANNING opens a dialog; any other category, null included, finishes the activity
        // and leaves dialog null.
        when (intentCategory) {
            PLANNING -> {
                dialog = PlanningDialog.newInstance(Gson().fromJson(dataIntent, ObjectPlanningUpdate::class.java))
            }
            else -> activity.finish()
        }

        dialog?.show(activity.supportFragmentManager,
                TAG)
    }

    companion object {
        private const val TAG = "DialogActivityWrapper"
        //Data Dialog
        const val FCM = "fcm"
        /**
         * These keys name the intent extras read in newInstanceDialog, and PLANNING is also the
         * category compared against in notificationCenterDialog.
         */
        const val PLANNING = "planning"
        const val GRADES = "grades"
        const val ATTENDANCE = "attendance"
    }

}
