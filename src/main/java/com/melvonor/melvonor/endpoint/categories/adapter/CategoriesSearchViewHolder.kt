package com.melvonor.melvonor.endpoint.categories.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R

/**
 * Holds the views of one search result row (row_categories_search). The adapter binds them and
 * sets the click on the card.
 */
class CategoriesSearchViewHolder(itemView: View, fragmentManager: FragmentManager) : RecyclerView.ViewHolder(itemView) {

    val title: AppCompatTextView = itemView.findViewById(R.id.title_text)
    val description: AppCompatTextView = itemView.findViewById(R.id.description)
    val cardView: CardView = itemView.findViewById(R.id.categories_card)
    val picture: AppCompatImageView = itemView.findViewById(R.id.collapsing_image)
    val foreground: AppCompatImageView = itemView.findViewById(R.id.categories_picture_foreground)
    val logo: AppCompatImageView = itemView.findViewById(R.id.logo_link)
}
