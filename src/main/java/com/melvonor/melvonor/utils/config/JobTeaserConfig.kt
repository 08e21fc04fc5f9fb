/*
 * Builds a new two-entry list on each call: a JobteaserEndpoint for OFFERS followed by one for
 * EVENT, in the order callers receive them.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.jobteaser.JobteaserEndpoint

import java.util.ArrayList

object JobTeaserConfig {

    @JvmStatic
    fun getJobTeaser(): ArrayList<Endpoint<*>> {
        val endpointJobTeaser = ArrayList<Endpoint<*>>()

        endpointJobTeaser.add(JobteaserEndpoint(JobteaserEndpoint.OFFERS))
        endpointJobTeaser.add(JobteaserEndpoint(JobteaserEndpoint.EVENT))

        return endpointJobTeaser
    }
}
