/*
 * Shows one contact as a list card and opens its detail screen on click. bind installs a click
 * listener that logs a Countly event and drops clicks that come too soon after the last accepted
 * one. Otherwise it starts ContactDetailActivity with the position, an orientation code and a
 * title, using the card image as a shared element. It then loads the image with a colour filter
 * and shows or hides the title and subtitle from the model.
 */
package com.melvonor.melvonor.endpoint.cq.contact.adapter.viewholder

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.cq.contact.ContactDetailActivity
import com.melvonor.melvonor.endpoint.cq.contact.model.ContactModel
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.image.glide.ColorFilterTransformation
import com.melvonor.melvonor.utils.image.glide.GlideUtils
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import ly.count.android.sdk.Countly

class ContactViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        private val TAG: String = ContactViewHolder::class.java.simpleName

        @LayoutRes
        const val layoutRes = R.layout.contact_item
    }

    /**
     * Starts at construction time, so a click within the long animation time of creating the
     * holder is ignored too.
     */
    private var lastClickTime: Long = System.currentTimeMillis()

    private val imageItem: ImageView = itemView.findViewById(R.id.contact_image_item)
    private val titleItem: TextView = itemView.findViewById(R.id.contact_title_item)
    private val subtitleItem: TextView = itemView.findViewById(R.id.contact_subtitle_item)

    fun context(): Context {
        return itemView.context
    }

    fun appContext(): Context {
        return context().applicationContext
    }

    fun bind(user: ContactModel) {
        itemView.setOnClickListener { view ->
            if (CountlyWrapper().isCountlyAvailable(appContext())) {
                Countly.sharedInstance()
                    .events()
                    .recordEvent(context().getString(R.string.countly_event_qc_show_detail_contact))
            }
            // Prevent double click
            val currentTime = System.currentTimeMillis()
            val longAnimTime = view.resources.getInteger(android.R.integer.config_longAnimTime)
            // If longAnimTime is 500, a click 300 ms after the last accepted one starts nothing
            // and leaves lastClickTime unchanged.
            if (currentTime - lastClickTime >= longAnimTime) {
                lastClickTime = currentTime

                val fromContext = view.context
                val orientation = when (fromContext.resources.configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> 1
                    Configuration.ORIENTATION_LANDSCAPE -> 2
                    else -> 0
                }
                // adapterPosition is read at click time, not bind time. The view's context must be
                // an AppCompatActivity, or the cast throws.
                fromContext.startActivity(
                    Intent(fromContext, ContactDetailActivity::class.java)
                        .putExtra("id", adapterPosition)
                        .putExtra("orientation", orientation)
                        .putExtra("title_window", fromContext.getString(R.string.contact)),
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        fromContext as AppCompatActivity,
                        Pair.create<View, String>(imageItem, fromContext.getString(R.string.animation_scrolling_activity_img))
                    ).toBundle()
                )
            }
        }

        (user.img ?: ContextCompat.getDrawable(context(), (appContext() as Config).getCampusRes()))?.also {
            // The model's image wins; otherwise the campus drawable is taken, and the application
            // context must implement Config. If both are null, nothing is loaded.
            GlideUtils(imageItem.context, it).loadImageAndTransform(
                imageItem,
                ColorFilterTransformation(
                    imageItem.context,
                    0x60000000
                )
            )
        }

        // Visibility is set in both branches because recycled holders keep whatever the previous
        // bind left.
        user.campus
            ?.also {
                titleItem.visibility = View.VISIBLE
                titleItem.text = it
            }
            ?: run {
                titleItem.visibility = View.GONE
            }

        // Uses the first row marked isLocation and hides the subtitle when no such row exists or
        // its text is null.
        user.contactRows
            .find { it.isLocation }
            ?.text
            ?.also {
                subtitleItem.visibility = View.VISIBLE
                subtitleItem.text = it
            }
            ?: run {
                subtitleItem.visibility = View.GONE
            }
    }
}
