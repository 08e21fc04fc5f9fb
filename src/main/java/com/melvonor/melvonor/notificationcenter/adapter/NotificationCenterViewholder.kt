/*
 * Looks up every row view once, when the holder is made, so rebinding a recycled row reuses these
 * references. Each property is declared non-null, so a layout lacking one of these ids makes
 * construction throw a NullPointerException instead of failing later at bind time.
 */
package com.melvonor.melvonor.notificationcenter.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R

/**
 * Holds the views of one notification center row (row_notification).
 */
class NotificationCenterViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val type: AppCompatTextView = itemView.findViewById(R.id.notification_center_type)
    val typeIcon: AppCompatImageView = itemView.findViewById(R.id.notification_center_type_icon)
    val date: AppCompatTextView = itemView.findViewById(R.id.notification_center_date)
    val hour: AppCompatTextView = itemView.findViewById(R.id.notification_center_hour)
    val title: AppCompatTextView = itemView.findViewById(R.id.notification_center_title)
    val description: AppCompatTextView = itemView.findViewById(R.id.notification_center_description)
}
