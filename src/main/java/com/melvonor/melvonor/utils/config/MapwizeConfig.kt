/*
 * Returns a new list holding one MapwizeEndpoint each time getMapwize is called, so callers may
 * modify it freely.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.mapwize.MapwizeEndpoint

import java.util.ArrayList

object MapwizeConfig {

    fun getMapwize(): ArrayList<Endpoint<*>> {
        val moodleEndpointList = ArrayList<Endpoint<*>>()

        moodleEndpointList.add(MapwizeEndpoint())

        return moodleEndpointList
    }
}
