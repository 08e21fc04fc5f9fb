/*
 * Fills a RecyclerView with notification rows, or with one placeholder row showing the
 * no-notifications text when the list is null or empty. getItemCount and getItemViewType make that
 * choice from the same check. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it and wires a tap that may log an analytics event and opens a detail
 * dialog.
 */
package com.melvonor.melvonor.notificationcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.notificationcenter.NotificationCenterActivity
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.network.InternetViewHolder
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper
import com.melvonor.melvonor.utils.wrapper.UiWrapper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import ly.count.android.sdk.Countly

class NotificationCenterAdapter(private val context: Context,
                                private var notificationCenterModels: ArrayList<NotificationCenterModel>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by every bind: each dated row resets it to its own timestamp before formatting.
     */
    private val calendar : Calendar = Calendar.getInstance()
    /**
     * Date and hour are formatted separately from the same instant, so one timestamp fills two
     * text views; month names follow the device locale.
     */
    private val sdfDate = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
    private val sdfHour = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any view type other than TYPE_DATA, which in this adapter means RESPONSE_NULL, gets the
        // failure-style row, reused as the empty placeholder.
        return if (viewType != Tools.TYPE_DATA) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_internet_failure, parent, false)
            InternetViewHolder(view)
        } else {
            val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.row_notification, parent, false)
            NotificationCenterViewholder(layoutView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // In the empty case only the placeholder row exists, so it just gets the no-notifications
        // text and no click handler.
        if (getItemViewType(holder.adapterPosition) != Tools.TYPE_DATA) {
            val internetViewHolder = holder as InternetViewHolder
            internetViewHolder.internet.setText(R.string.no_notifications)
        } else {
            val viewHolder = holder as NotificationCenterViewholder
            notificationCenterModels?.let {

                // Null fields are skipped, so their views keep whatever text or image they already
                // had.
                it[position].getType()?.let {it1->
                    viewHolder.type.setText(UiWrapper().getTypeByTypeKey(context, it1).capitalize())
                    viewHolder.typeIcon.setImageResource(UiWrapper().getDrawableByType(context, it1))
                }


                it[position].getDate()?.let { it1 ->
                    calendar.setTimeInMillis(it1.toLong())
                    viewHolder.date.setText(sdfDate.format(calendar.time))
                    viewHolder.hour.setText(sdfHour.format(calendar.time))
                }


                it[position].getTitle()?.let { it1 ->
                    viewHolder.title.setText(it1)
                }

                it[position].getDescription()?.let { it1 ->
                    viewHolder.description.setText(it1)
                }

                // The listener captures the list and position from this bind. A null type or tag
                // reaches the dialog as an empty string, and the context must be a
                // NotificationCenterActivity for the cast to succeed.
                viewHolder.itemView.setOnClickListener { _ ->
                    if (CountlyWrapper().isCountlyAvailable(context)){
                        Countly.sharedInstance().recordEvent(context.getString(R.string.countly_dashboard_notification_details))
                    }
                    val dialog = DialogActivityWrapper()
                    dialog.notificationCenterDialog(context as NotificationCenterActivity,
                            it[position].getType() ?: "",
                            it[position].getTag() ?: "")
                }
            }

        }

    }

    override fun getItemViewType(position: Int): Int {
        // Uses the same null-or-empty test as getItemCount, so the single placeholder position
        // always gets RESPONSE_NULL.
        return if (notificationCenterModels == null || notificationCenterModels!!.isEmpty()) {
            Tools.RESPONSE_NULL
        } else {
            Tools.TYPE_DATA
        }
    }

    override fun getItemCount(): Int {
        return if (notificationCenterModels == null || notificationCenterModels!!.isEmpty()) {
            1
        } else {
            notificationCenterModels!!.size
        }
    }

    /**
     * Does not notify observers, so the row count drops to the single placeholder only after the
     * caller notifies the adapter.
     */
    fun clearNotification(){
        notificationCenterModels = ArrayList()
    }

    companion object {
        /**
         * Keeps the first 24 characters of the class name.
         */
        private val TAG = "NotificationCenterAdapter".substring(0..23)
    }
}
