/*
 * Marks a push message as read in the cached message list and refreshes whichever on-screen list
 * shows those messages. cacheList loads the list stored under the FCM cache key, updates the
 * matching entry, writes the list back, then reads it again for the adapter. A dashboard caller
 * refreshes the first FcmDashboardEndpoint with the single message. Any other caller refreshes the
 * FcmEndpoint with the whole reloaded list.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import com.melvonor.melvonor.PlaceholderFragment
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.endpoint.fcm.FcmEndpoint
import com.melvonor.melvonor.endpoint.fcm.FcmObject
import com.melvonor.melvonor.endpoint.fcm.dashboard.FcmDashboardEndpoint
import com.melvonor.melvonor.utils.FcmWrapperInterface
import com.melvonor.melvonor.utils.cache.CacheManager
import com.google.gson.reflect.TypeToken
import java.io.IOException

class FcmWrapper : FcmWrapperInterface {

    override fun cacheList(context: Context, fcmObject: FcmObject, isFromDashboard: Boolean, isRead: Boolean, response : String?) {
        val cacheListType = object : TypeToken<List<FcmObject>>() {}.type
        try {
            var list = CacheManager(context,
                    getCacheKey(), true)
                    .get(getCacheKey(), cacheListType) as List<FcmObject>?
            if (list == null) {
                list = ArrayList()
            }
            var p: FcmObject = fcmObject
            // Entries are matched by id. A match is marked read and, unless isRead is true, also
            // takes response and is flagged answered. With no match, the cache is saved unchanged.
            for (o in list) {
                if (o.id == (p as FcmObject).id) {
                    o.read = true
                    if (!isRead) {
                        o.response = response
                        o.answered = true
                    }
                    p = o
                }
            }

            CacheManager(context,
                    getCacheKey(), true).put(getCacheKey(), list)
            // The list is read back from the cache after writing, so the adapter receives what was
            // stored rather than the in-memory list.
            var listApdapter = CacheManager(context,
                    getCacheKey(), true)
                    .get(getCacheKey(), cacheListType) as List<FcmObject>?
            if (listApdapter == null) {
                listApdapter = ArrayList()
            }

            var endpointTmp : Any? = null

            if (isFromDashboard) {
                for (endpoint in PlaceholderDashboardFragment.getEndpointNotify()) {
                    if (endpoint is FcmDashboardEndpoint) {
                        endpointTmp = endpoint
                        break;
                    }
                }
                endpointTmp?.let {
                    (endpointTmp as Endpoint<*>).notifyAdapter(fcmObject, context)
                }
            } else {
                val fcmEndpoint = PlaceholderFragment.getEndpointNotify()
                if (fcmEndpoint is FcmEndpoint) {
                    endpointTmp = fcmEndpoint
                }
                endpointTmp?.let {
                    (endpointTmp as FcmEndpoint).notifyAdapter(listApdapter, context)
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    companion object {
        @JvmStatic
        val extraKey: String
            get() = "fcm"

        @JvmStatic
        fun getCacheKey() = "FCM"

    }
}
