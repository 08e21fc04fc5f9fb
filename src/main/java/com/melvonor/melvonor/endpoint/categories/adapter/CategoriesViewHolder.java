package com.melvonor.melvonor.endpoint.categories.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;

/**
 * Holds the views of a category row (row_big_categorie_item) or of the header row
 * (row_big_solo_categorie). A view the inflated layout lacks is null: the header has no card,
 * logo or foreground, a row has no content.
 */
public class CategoriesViewHolder extends RecyclerView.ViewHolder {

    private final AppCompatTextView title;
    private final AppCompatTextView content;
    private final AppCompatImageView picture;
    private final AppCompatImageView logo;
    private final AppCompatImageView foreground;
    private final CardView cardView;

    public CategoriesViewHolder(final View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title_text);
        content = itemView.findViewById(R.id.categories_content);
        picture = itemView.findViewById(R.id.collapsing_image);
        logo = itemView.findViewById(R.id.logo_link);
        foreground = itemView.findViewById(R.id.categories_picture_foreground);
        cardView = itemView.findViewById(R.id.categories_card);
    }

    public AppCompatTextView getTitle() {
        return title;
    }

    public AppCompatTextView getContent() {
        return content;
    }

    public AppCompatImageView getPicture() {
        return picture;
    }

    public AppCompatImageView getLogo() {
        return logo;
    }

    public AppCompatImageView getForeground() {
        return foreground;
    }

    public CardView getCardView() {
        return cardView;
    }
}
