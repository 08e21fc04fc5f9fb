/*
 * Builds the social endpoint list afresh on each call. Its order is Facebook, Twitter, YouTube,
 * and these positions are the indexes that DashboardConfig.getPositionTab returns for tab names.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.facebook.FacebookEndpoint
import com.melvonor.melvonor.endpoint.twitter.TwitterEndpoint
import com.melvonor.melvonor.endpoint.youtube.YoutubeEndpoint

import java.util.ArrayList

object SocialConfig {

    @JvmStatic
    fun getEndpointSocial(): ArrayList<Endpoint<*>> {
        val endpointSocial = ArrayList<Endpoint<*>>()

        // Index 0 is also what getPositionTab returns when no name matches.
        endpointSocial.add(FacebookEndpoint())
        endpointSocial.add(TwitterEndpoint())
        endpointSocial.add(YoutubeEndpoint())

        return endpointSocial
    }
}
