/*
 * Opens a location either in an external map app through a maps URL or in MapwizeActivity with a
 * place id extra. canGoToMapwize starts the activity for any query, null included. goToMap starts
 * it only when queryId is neither null nor blank, and it ignores query.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.melvonor.melvonor.endpoint.mapwize.MapwizeActivity
import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank

object MelvonorMapWrapper {

    fun canGoToMelvonorMap(context: Context, query: String) {
            // Passes query, encoded, into the daddr (destination) parameter and hands the URL to
            // whatever app handles ACTION_VIEW for it.
            val uri = "http://maps.google.com/maps?daddr=${Uri.encode(query)}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            context.startActivity(intent)
    }

    fun canGoToMapwize(context: Context, query: String?) {
        val intent = Intent(context.applicationContext, MapwizeActivity::class.java)
        // Both MapwizeActivity launchers put the place under the same PLACEID key.
        intent.putExtra("PLACEID", query)
        context.startActivity(intent)
    }

    fun goToMap(context: Context, query: String?, queryId: String?) {
        if (queryId.isNotNullOrBlank()) {
            val intent = Intent(context.applicationContext, MapwizeActivity::class.java)
            intent.putExtra("PLACEID", queryId)
            context.startActivity(intent)
        }
    }

}
