/*
 * Supplies the quick-access endpoint lists and the fixed campus contact cards. Both endpoint
 * getters build a new list holding one QuickaccessEndpoint on every read, so callers may change
 * the result without affecting others. The companion version needs no context. The contacts list
 * is built once, when the wrapper is constructed, and reads its drawable from resources at that
 * moment.
 */
package com.melvonor.melvonor.utils.config

import android.content.Context
import android.content.ContextWrapper

import androidx.core.content.res.ResourcesCompat

import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.cq.CQUtils
import com.melvonor.melvonor.endpoint.cq.contact.model.ContactModel
import com.melvonor.melvonor.endpoint.cq.contact.model.ContactModel.ContactRowModel
import com.melvonor.melvonor.endpoint.cq.quickaccess.QuickaccessEndpoint
import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList
import java.util.Locale

/**
 * The base context must be usable when the constructor runs, because the contacts initializer
 * calls resources, which ContextWrapper forwards to it.
 */
class DQCConfig(base: Context?) : ContextWrapper(base) {


    val dqcEndpoint: ArrayList<Endpoint<*>>
        get() {
            val endpointDQC = ArrayList<Endpoint<*>>()
            endpointDQC.add(QuickaccessEndpoint())

            return endpointDQC
        }

    companion object {

        /**
         * Same content as dqcEndpoint, reachable without creating a DQCConfig.
         */
        val qcEndpoint: ArrayList<Endpoint<*>>
            get() {
                val endpointQC = ArrayList<Endpoint<*>>()
                endpointQC.add(QuickaccessEndpoint())

                return endpointQC
            }
    }

    val quickaccessEnable: Boolean =
        !listOf("production", "bravo").contains("production".toLowerCase(Locale.getDefault()))

    /*
     * Contacts DQC
     */
    val contacts: ArrayList<ContactModel> = ArrayList<ContactModel>().apply {
        // One card holds a name, a picture that may be null if ResourcesCompat cannot load it, a
        // map position and rows that each pair an icon resource with its text.
        add(

            ContactModel(
                "Example Campus",
                ResourcesCompat.getDrawable(resources, R.drawable.campus_mbs, null),
                LatLng(43.6216240, 3.8302442),
                arrayListOf(
                    ContactRowModel(
                        R.drawable.ic_location_on_black_24dp,
                        "1 Example Street, 00000 Example City",
                        arrayListOf(CQUtils.textToMaps()),
                        true
                    ),
                    ContactRowModel(
                        R.drawable.ic_mail_outline_black_24dp,
                        "reception@campus.example"
                    ),
                    ContactRowModel(R.drawable.ic_local_phone_black_24dp, "+33 1 00 00 00 00"),
                    ContactRowModel(R.drawable.ic_access_time_black_24dp, "7h - 19h30")
                )
            )

        )
    }

}
