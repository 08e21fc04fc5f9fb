/*
 * Builds a new list of attendance endpoints on each call, one per AttendanceEndpoint kind, so a
 * change a caller makes to its list never reaches another caller's.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint

import java.util.ArrayList

object AttendanceConfig {

    /**
     * The two list tabs: justified, then unjustified.
     */
    @JvmStatic
    fun getAttendance(): ArrayList<Endpoint<*>> {
        val endpointAttendance = ArrayList<Endpoint<*>>()

        endpointAttendance.add(AttendanceEndpoint(AttendanceEndpoint.JUSTIFIED))
        endpointAttendance.add(AttendanceEndpoint(AttendanceEndpoint.UNJUSTIFIED))

        return endpointAttendance
    }
}
