/*
 * Shows a list of QuickaccessModel items in a RecyclerView, binding each one through
 * QuickaccessViewHolder.bind. In horizontal mode, each item's width is fixed and its title is
 * limited to one line when the holder is created. updateData swaps in a new list and redraws every
 * row.
 */
package com.melvonor.melvonor.endpoint.cq.quickaccess.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.cq.quickaccess.adapter.viewholder.QuickaccessViewHolder
import com.melvonor.melvonor.endpoint.cq.quickaccess.model.QuickaccessModel
import com.melvonor.melvonor.utils.Tools

class QuickaccessAdapter(var contacts: ArrayList<QuickaccessModel>,
                         private val horizontalLayout: Boolean = false) : RecyclerView.Adapter<QuickaccessViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickaccessViewHolder {
        val holder = QuickaccessViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.quickaccess_item, parent, false))

        // Example: on a screen 1080px wide, maxWidth is 810px; if dpToPx turns 320dp into 960px,
        // the width becomes min(810, 960) = 810px.
        if (horizontalLayout) {
            // Item width: 75% of the screen, capped at 320dp
            val maxWidth = (holder.itemView.resources.displayMetrics.widthPixels * 0.75).toInt()
            val capDp = 320.toFloat()
            val capPx = Tools.dpToPx(holder.itemView.resources, capDp)
            // This is set only when a holder is created, so recycled holders keep the width they
            // were given then.
            holder.itemView.layoutParams.width = minOf(maxWidth, capPx.toInt())
            holder.itemView.findViewById<TextView>(R.id.quickaccess_title_item).maxLines = 1
        }

        return holder
    }

    override fun onBindViewHolder(holder: QuickaccessViewHolder, position: Int) {
        // The position indexes contacts directly, so the list must not change without a following
        // notify call.
        holder.bind(contacts[position])
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * This stores the caller's list itself, not a copy, and notifyDataSetChanged rebinds all rows
     * rather than animating individual changes.
     */
    fun updateData(contacts: ArrayList<QuickaccessModel>) {
        this.contacts = contacts

        notifyDataSetChanged()
    }
}
