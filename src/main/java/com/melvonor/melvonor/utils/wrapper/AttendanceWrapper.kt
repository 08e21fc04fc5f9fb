/*
 * Maps an attendance tab constant to a localized label and exposes the string key used for
 * attendance data.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint

object AttendanceWrapper {
    @JvmStatic
    fun getAttendanceName(context: Context, tab: Int): String {
        // Any tab that matches neither constant, for example an unknown value, keeps this
        // dashboard label.
        var name = context.getString(R.string.not_justified_dashboard)

        when (tab) {
            AttendanceEndpoint.JUSTIFIED -> name = context.getString(R.string.justified)
            AttendanceEndpoint.UNJUSTIFIED -> name = context.getString(R.string.not_justified)
        }

        return name
    }

    @JvmStatic
    val attendanceKey = "attendance"

}
