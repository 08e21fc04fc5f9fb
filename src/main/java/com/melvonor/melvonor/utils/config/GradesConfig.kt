/*
 * Gives the grades endpoint list, rebuilt on each call, and a colour flag that invertColor always
 * reports as false.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.grades.GradesEndpoint

import java.util.ArrayList

object GradesConfig {

    fun getEndpointGrades(): ArrayList<Endpoint<*>> {
        val endpointGrades = ArrayList<Endpoint<*>>()

        endpointGrades.add(GradesEndpoint())

        return endpointGrades
    }

    fun invertColor(): Boolean {
        return false
    }
}
