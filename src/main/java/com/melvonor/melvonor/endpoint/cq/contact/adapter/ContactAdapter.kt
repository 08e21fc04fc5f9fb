/*
 * Feeds ContactModel entries into ContactViewHolder rows for a RecyclerView; each bind hands the
 * item at that position to the holder. In horizontal mode every created item view also gets a
 * capped width.
 */
package com.melvonor.melvonor.endpoint.cq.contact.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.endpoint.cq.contact.adapter.viewholder.ContactViewHolder
import com.melvonor.melvonor.endpoint.cq.contact.model.ContactModel
import com.melvonor.melvonor.utils.Tools
import kotlin.math.min

class ContactAdapter(
    var contacts: ArrayList<ContactModel>,
    private val horizontalLayout: Boolean = false
) : RecyclerView.Adapter<ContactViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        return ContactViewHolder(
            LayoutInflater.from(parent.context).inflate(ContactViewHolder.layoutRes, parent, false)
        ).also {
            if (horizontalLayout) {
                // Width is the smaller of 75% of the screen width and the value Tools.dpToPx gives
                // for 320. On a 1080 px wide screen the first term is 810 px, used unless the
                // second is smaller.
                it.itemView.layoutParams.width = min((it.itemView.resources.displayMetrics.widthPixels * 0.75).toInt(), Tools.dpToPx(it.itemView.resources, 320f).toInt())
            }
        }
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.bind(contacts[position])
    }
}
