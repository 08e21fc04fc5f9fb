/*
 * Builds a fresh one-item list with an FcmEndpoint on each call. @JvmStatic lets Java code call it
 * directly on the object.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.fcm.FcmEndpoint

import java.util.ArrayList

object MessagingConfig {

    @JvmStatic
    fun getEndpointMessaging(): ArrayList<Endpoint<*>> {
        val endpointCommunicate = ArrayList<Endpoint<*>>()

        endpointCommunicate.add(FcmEndpoint())

        return endpointCommunicate
    }
}
