/*
 * Supplies the endpoint list for the webviews screen: one WebviewsEndpoint, in the same
 * ArrayList<Endpoint<*>> form that AttendanceConfig returns.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.webviews.WebviewsEndpoint

import java.util.ArrayList

object WebviewsConfig {

    /**
     * Returns a new single-element list on each call.
     */
    @JvmStatic
    fun getWebviews(): ArrayList<Endpoint<*>> {
        val endpointWebviews = ArrayList<Endpoint<*>>()

        endpointWebviews.add(WebviewsEndpoint())

        return endpointWebviews
    }
}
