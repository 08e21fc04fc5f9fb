/*
 * Fills one list row from a QuickaccessModel. It sets the title, then shows the phone, mail and
 * location buttons only when their values are present. Each shown button gets a click handler that
 * opens the dialer, opens a mail composer or passes the location to MelvonorMapWrapper. bind sets
 * every button's visibility on each call, so a reused holder drops the buttons of its earlier
 * item.
 */
package com.melvonor.melvonor.endpoint.cq.quickaccess.adapter.viewholder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.cq.quickaccess.model.QuickaccessModel
import com.melvonor.melvonor.utils.wrapper.MelvonorMapWrapper
import com.google.android.material.button.MaterialButton

class QuickaccessViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    companion object {
        private const val TAG = "QuickaccessViewHolder"
        @JvmField
        val layoutRes = R.layout.quickaccess_item
    }

    /**
     * Views are looked up once, when the holder is built, and reused on every bind call.
     */
    private val titleItem: TextView = itemView.findViewById(R.id.quickaccess_title_item)

    private val phoneButtonItem: MaterialButton = itemView.findViewById(R.id.quickaccess_phone_button_item)
    private val mailButtonItem: MaterialButton = itemView.findViewById(R.id.quickaccess_mail_button_item)
    private val locationButtonItem: MaterialButton = itemView.findViewById(R.id.quickaccess_location_button_item)

    fun context(): Context {
        return itemView.context
    }

    fun appContext(): Context {
        return context().applicationContext
    }

    fun bind(user: QuickaccessModel) {
        titleItem.text = user.title

        // A null phone reaches the run branch and a blank one reaches the else branch. Both hide
        // the button, so only non-blank numbers get a listener.
        user.phone?.let { phoneSafe ->
            phoneButtonItem.visibility = if (phoneSafe.isNotBlank()) {
                phoneButtonItem.setOnClickListener {
                    // ACTION_DIAL opens the dialer with the number filled in, such as
                    // "tel:5551234", but does not place the call.
                    it.context.startActivity(
                        Intent(
                            Intent.ACTION_DIAL, Uri.parse("tel:$phoneSafe")
                        )
                    )
                }
                View.VISIBLE
            } else {
                View.GONE
            }
        } ?: run { phoneButtonItem.visibility = View.GONE }

        user.email?.let { emailSafe ->
            mailButtonItem.visibility = if (emailSafe.isNotBlank()) {
                mailButtonItem.setOnClickListener {
                    // fromParts puts the address in the scheme-specific part, so ACTION_SENDTO
                    // opens a composer addressed to it.
                    it.context.startActivity(
                        Intent(
                            Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", emailSafe, null)
                        )
                    )
                }
                View.VISIBLE
            } else {
                View.GONE
            }
        } ?: run { mailButtonItem.visibility = View.GONE }

        // The location string goes to MelvonorMapWrapper unchanged. A null or blank location hides
        // the button.
        user.location?.let { location ->
            locationButtonItem.visibility = if (location.isNotBlank()) {
                locationButtonItem.setOnClickListener {
                    MelvonorMapWrapper.canGoToMelvonorMap(it.context, location)
                }
                View.VISIBLE
            } else {
                View.GONE
            }
        } ?: run { locationButtonItem.visibility = View.GONE }

    }

}
