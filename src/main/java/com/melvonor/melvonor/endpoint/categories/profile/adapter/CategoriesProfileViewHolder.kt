package com.melvonor.melvonor.endpoint.categories.profile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.categories.profile.CategoriesProfileEndpoint
import com.melvonor.melvonor.utils.config.Config

class CategoriesProfileViewHolder {

    var itemView: LinearLayout
    private var maxSelection: Int
    var compoundButton: CompoundButton
    private val adapter: ListCategoriesProfileAdapter
    private val position: Int

    constructor(adapter: ListCategoriesProfileAdapter, position: Int, itemView: View?, parent: ViewGroup) {
        this.adapter = adapter
        this.position = position
        // A limit of 1 switches rows to the radio layout and keeps every entry enabled.
        this.maxSelection = (parent.context.applicationContext as Config).maxChecked

        // A recycled view is reused only if it is a LinearLayout; otherwise a new row is inflated
        // without being attached to the parent.
        if (itemView is LinearLayout) {
            this.itemView = itemView
        } else {
            this.itemView = LayoutInflater.from(parent.context).inflate(
                if (maxSelection == 1) R.layout.categories_profile_entry_radio else R.layout.categories_profile_entry_check,
                parent,
                false) as LinearLayout
        }

        this.compoundButton = this.itemView.findViewById(R.id.entry_compound)
    }

    fun bind(entry: CategoriesProfileEndpoint, show: Boolean, belowMaxSelection: Boolean): View {

        // Hidden rows also get zero size, so they take no room in the list; a shown row gets back
        // the size its layout gives it.
        val params = itemView.layoutParams
        if (!show) {
            itemView.visibility = View.GONE
            params.height = 0
            params.width = 0
        } else {
            itemView.visibility = View.VISIBLE
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // An entry is enabled when belowMaxSelection is true, when it is already checked so it can be
        // unchecked, or in single choice.
        val enable = belowMaxSelection || entry.checked || maxSelection == 1

        itemView.setOnClickListener { adapter.clickAt(position) }

        itemView.isEnabled = enable

        compoundButton.text = entry.title
        compoundButton.isChecked = entry.checked
        compoundButton.isEnabled = enable

        return itemView
    }

}
