/*
 * Holds a campus's contact card as a serializable value: the campus name, an image, map
 * coordinates and an ordered list of rows. Each row turns itself into a view through render, which
 * inflates the row layout, fills the icon and text, and then lets each attached Decorator adjust
 * the result.
 */
package com.melvonor.melvonor.endpoint.cq.contact.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvonor.melvonor.R
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

data class ContactModel(val campus: String?,
                        var img: Drawable?,
                        var latLng: LatLng?,
                        var contactRows: ArrayList<ContactRowModel> = ArrayList()) : Serializable {
    data class ContactRowModel(var icon: Int = NO_ICON,
                               var text: String = "",
                               var decorators: ArrayList<Decorator> = ArrayList(),
                               var isLocation: Boolean = false) : Serializable {

        companion object {
            private const val TAG = "ContactModel"

            /**
             * Sentinel for rows without an icon: render hides the icon view instead of loading a
             * resource when icon holds this value.
             */
            const val NO_ICON = -1
        }

        /**
         * Runs after render has set the icon and text, so an implementation can override either of
         * them or restyle the container.
         */
        interface Decorator {
            fun decorate(constraintLayout: ConstraintLayout?, imageView: AppCompatImageView?, textView: AppCompatTextView?)
        }

        /**
         * Returns the contact_linear container found inside the inflated row, not the row root, or
         * null when inflation yields nothing; the layout is inflated with no parent, so the caller
         * must attach the result.
         */
        fun render(context: Context?): ConstraintLayout? {
            val layoutInflater = LayoutInflater.from(context)
            val row = layoutInflater?.inflate(R.layout.activity_detail_contact_row, null)
                    ?: return null
            val linear = row.findViewById<ConstraintLayout>(R.id.contact_linear)
            val icon = row.findViewById<AppCompatImageView>(R.id.contact_icon)

            if (this.icon == NO_ICON) {
                icon.visibility = View.GONE
            } else {
                icon.setImageResource(this.icon)
            }

            val text = row.findViewById<AppCompatTextView>(R.id.contact_text)
            text.text = this.text

            // Decorators run in list order, so a later one sees and can undo the changes of an
            // earlier one.
            for (decorator in this.decorators) {
                decorator.decorate(linear, icon, text)
            }

            return linear
        }
    }
}
