/*
 * Holds a notification flag fixed at false and builds a new list with one PlanningEndpoint on each
 * getEndpointPlanning call.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint

import java.util.ArrayList

object PlanningConfig {
    @JvmStatic
    val visioNotifEnable = false

    @JvmStatic
    fun getEndpointPlanning(): ArrayList<Endpoint<*>> {
        return ArrayList<Endpoint<*>>().apply {
            add(PlanningEndpoint())
        }
    }
}
