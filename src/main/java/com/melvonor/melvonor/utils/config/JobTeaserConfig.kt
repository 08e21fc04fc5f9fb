package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.jobteaser.JobteaserEndpoint

import java.util.ArrayList

object JobTeaserConfig {

    /**
     * Two endpoints in this fixed order; each call returns a new list.
     */
    @JvmStatic
    fun getJobTeaser(): ArrayList<Endpoint<*>> {
        val endpointJobTeaser = ArrayList<Endpoint<*>>()

        endpointJobTeaser.add(JobteaserEndpoint(2))
        endpointJobTeaser.add(JobteaserEndpoint(0))

        return endpointJobTeaser
    }
}
