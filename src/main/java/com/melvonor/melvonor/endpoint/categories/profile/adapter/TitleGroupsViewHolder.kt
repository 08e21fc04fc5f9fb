/*
 * Builds a header view holding a title and a search field, inflated once from an activity. The
 * setters only store the title resource and query listener and return the holder for chaining.
 * Nothing reaches the views until bind runs, so setters must be called before bind for their
 * values to show.
 */
package com.melvonor.melvonor.endpoint.categories.profile.adapter

import android.app.Activity
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import com.melvonor.melvonor.R

class TitleGroupsViewHolder {

    var itemView: View
    var textView: TextView
    var editText: SearchView
    /**
     * A string resource id, not text; bind passes it to setText(Int).
     */
    private var title: Int
    private var onQueryTextListener: SearchView.OnQueryTextListener

    constructor(activity: Activity) {
        title = R.string.app_name
        // Default listener does nothing until one is set
        onQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean = false
        }
        // With a null parent, the root's layout attributes from the XML are not turned into layout
        // params.
        itemView = activity.layoutInflater.inflate(R.layout.categories_profile_title, null)
        // findViewById returns null if the layout lacks this id, and !! then throws during
        // construction.
        textView = itemView.findViewById(R.id.categories_profile_title)!!
        editText = itemView.findViewById(R.id.categories_profile_searchview)!!
    }

    fun bind(): View {
        textView.setText(title)

        // Both flags set to false keep the field expanded with its text box shown instead of
        // collapsed to an icon.
        editText.isIconified = false
        editText.isIconifiedByDefault = false
        editText.queryHint = editText.context.getString(R.string.search_groups)

        // The listener is only registered here, so one set after bind takes effect on the next
        // bind.
        editText.setOnQueryTextListener(onQueryTextListener)

        return itemView
    }

    fun setOnQueryTextListener(onQueryTextListener: SearchView.OnQueryTextListener): TitleGroupsViewHolder {
        this.onQueryTextListener = onQueryTextListener
        return this
    }

    fun setTitle(title: Int): TitleGroupsViewHolder {
        this.title = title
        return this
    }

}
