/*
 * Builds the detail screen for one contact inside the scrolling template. It sets the floating
 * button icon, fills the title and an info column from the contact's rows, and adds a lite-mode
 * map when the contact has coordinates. It also loads the header image. The map view is kept in a
 * field so onResume can reach it.
 */
package com.melvonor.melvonor.endpoint.cq.contact

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import com.melvonor.melvonor.R
import com.melvonor.melvonor.ScrollingActivity
import com.melvonor.melvonor.endpoint.cq.contact.model.ContactModel
import com.melvonor.melvonor.utils.config.DQCConfig
import com.melvonor.melvonor.utils.image.glide.GlideUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MarkerOptions

class ContactDetailActivity : ScrollingActivity() {
    companion object {
        private val TAG = ContactDetailActivity::class.java.simpleName
    }

    /**
     * Stays null unless the contact has coordinates, so onResume forwards to a map only when one
     * was created.
     */
    private var mapView: MapView? = null

    override fun setView(): Int {
        return R.layout.activity_detail_contact
    }

    override fun setUpContent() {
        with(floatingActionButton) {
            val icon = AppCompatResources.getDrawable(context, R.drawable.ic_contact_phone_white_24dp)
            // The white filter is applied only when the drawable resolved; a null icon still
            // reaches setImageDrawable, which clears the button image.
            if (icon != null) {
                setColorFilter(Color.WHITE)
            }
            setImageDrawable(icon)
        }

        val context = this
        // id selects an entry by position in the DQCConfig contact list, so it must lie within
        // that list's bounds; a list item click sends its adapter position as the "id" extra.
        val contact: ContactModel = (DQCConfig(context).contacts[id])

        titleText.text = contact.campus

        val linearContactInfo: LinearLayoutCompat = findViewById(R.id.linear_contact_info)
        // Rows are added in list order, so the map added below always sits after all of them.
        contact.contactRows.forEach {
            linearContactInfo.addView(it.render(context))
        }

        contact.latLng?.let { latLng ->
            MapView(context, GoogleMapOptions().liteMode(true)).also { mv ->
                mv.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    mv.resources.getDimensionPixelSize(R.dimen.collapsing_toolbar_imaged_height)
                )
                linearContactInfo.addView(mv)
                // MapView must get onCreate before getMapAsync; the empty bundle means no saved
                // map state is restored.
                mv.onCreate(Bundle.EMPTY)
                mv.getMapAsync { map ->
                    val marker = MarkerOptions()
                        .position(latLng)
                        .title(contact.campus)
                    map.addMarker(marker)
                    map.moveCamera(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition.Builder().target(latLng).zoom(17f).build()
                        )
                    )
                }
                mapView = mv
            }
        }

        contact.img?.also {
            GlideUtils(context, (it))
                .loadTarget(
                    GlideUtils.TargetCallback.ofScrollingActivity(
                        this,
                        collapsingImageView,
                        false,
                        0x50000000
                    ),
                    it
                )
        }

        // This is the same transition name the list item passes when it starts this screen, so the
        // shared image can animate into the header.
        ViewCompat.setTransitionName(collapsingImageView, getString(R.string.animation_scrolling_activity_img))
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }
}
