/*
 * Lists, in display order, the endpoints for the dashboard's main feed, its social cards and its
 * header, plus the names in endpointNamePrivate. Every getter creates a fresh list on each call,
 * so changing a result never affects later calls. getPositionTab looks a name up among
 * SocialConfig's endpoints instead, so its result is an index into that list, not into any list
 * built here.
 */
package com.melvonor.melvonor.utils.config

import android.content.Context
import android.content.ContextWrapper

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.coming.ComingUpEndpoint
import com.melvonor.melvonor.endpoint.dashboard.DashboardEndpointHeader
import com.melvonor.melvonor.endpoint.facebook.DashboardEndpointFacebook
import com.melvonor.melvonor.endpoint.fcm.dashboard.FcmDashboardEndpoint
import com.melvonor.melvonor.endpoint.jobteaser.JobteaserEndpoint
import com.melvonor.melvonor.endpoint.planning.DashboardEndpointPlanning
import com.melvonor.melvonor.endpoint.twitter.DashboardEndpointTwitter
import com.melvonor.melvonor.endpoint.youtube.DashboardEndpointYoutube

import java.util.ArrayList

import kotlin.jvm.JvmStatic

class DashboardConfig(base: Context) : ContextWrapper(base) {

    fun getEndpointDashboard(): ArrayList<Endpoint<*>> {
        val endpointDashboard = ArrayList<Endpoint<*>>()

        endpointDashboard.add(ComingUpEndpoint())
        endpointDashboard.add(FcmDashboardEndpoint())
        endpointDashboard.add(JobteaserEndpoint(JobteaserEndpoint.DASHBOARD_OFFERS))

        return endpointDashboard
    }

    fun getEndpointDashboardCard(): ArrayList<Endpoint<*>> {
        val endpointDashboard = ArrayList<Endpoint<*>>()

        endpointDashboard.add(DashboardEndpointFacebook())
        endpointDashboard.add(DashboardEndpointTwitter())
        endpointDashboard.add(DashboardEndpointYoutube())

        return endpointDashboard
    }

    /**
     * Returns the index of the first social endpoint whose getName(context) equals name. If none
     * matches, it returns 0, the same as a match on the first entry. For example, with three
     * social endpoints and a match on the second, it returns 1.
     */
    fun getPositionTab(name: String, context: Context?): Int {
        var currentItemPosition = 0
        val data = SocialConfig.getEndpointSocial()
        for (i in data.indices) {
            if (name == data[i].getName(context)) {
                currentItemPosition = i
                break
            }
        }
        return currentItemPosition
    }

    companion object {

        /**
         * Static, so Java callers can read it without an instance or a context.
         */
        @JvmStatic
        fun getEndpointDashboardHeader(): ArrayList<Endpoint<*>> {
            val endpointDashboard = ArrayList<Endpoint<*>>()

            endpointDashboard.add(DashboardEndpointHeader())
            endpointDashboard.add(DashboardEndpointPlanning())

            return endpointDashboard
        }

        /**
         * Holds "planning" and "whoami" in that order, rebuilt on each read.
         */
        @JvmStatic
        val endpointNamePrivate: ArrayList<String>
            get() {
                val endpointNamePrivate = ArrayList<String>()

                endpointNamePrivate.add("planning")
                endpointNamePrivate.add("whoami")

                return endpointNamePrivate
            }
    }
}
