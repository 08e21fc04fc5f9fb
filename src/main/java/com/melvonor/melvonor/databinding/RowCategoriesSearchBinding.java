/*
 * Wraps the row_categories_search layout: a card root that also serves as the categoriesCard
 * field, with three image views and two text views for the title and description. bind casts the
 * root before anything else, then looks up five children in a fixed order and throws a
 * NullPointerException naming the first missing id. Only a full set reaches the private
 * constructor, so every public field is non-null.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class RowCategoriesSearchBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the root itself, not a nested card, so categoriesCard == getRoot() on every
   * instance.
   */
  @NonNull
  public final CardView categoriesCard;

  @NonNull
  public final AppCompatImageView categoriesPictureForeground;

  @NonNull
  public final AppCompatImageView collapsingImage;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView logoLink;

  @NonNull
  public final AppCompatTextView titleText;

  private RowCategoriesSearchBinding(@NonNull CardView rootView, @NonNull CardView categoriesCard,
      @NonNull AppCompatImageView categoriesPictureForeground,
      @NonNull AppCompatImageView collapsingImage, @NonNull AppCompatTextView description,
      @NonNull AppCompatImageView logoLink, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.categoriesCard = categoriesCard;
    this.categoriesPictureForeground = categoriesPictureForeground;
    this.collapsingImage = collapsingImage;
    this.description = description;
    this.logoLink = logoLink;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCategoriesSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCategoriesSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the row's own root as the return value. Otherwise LayoutInflater
    // would return parent, and the lookups below would run against it.
    View root = inflater.inflate(R.layout.row_categories_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCategoriesSearchBinding bind(@NonNull View rootView) {
    // If this cast fails it throws ClassCastException before any id is checked, so a wrong root
    // type produces no missing-id message.
    CardView rootCard = (CardView) rootView;
    int id;
    missingId: {
      id = R.id.categories_picture_foreground;
      AppCompatImageView categoriesPictureForeground = rootView.findViewById(id);
      if (categoriesPictureForeground == null) {
        break missingId;
      }

      id = R.id.collapsing_image;
      AppCompatImageView collapsingImage = rootView.findViewById(id);
      if (collapsingImage == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.logo_link;
      AppCompatImageView logoLink = rootView.findViewById(id);
      if (logoLink == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new RowCategoriesSearchBinding((CardView) rootView, rootCard,
          categoriesPictureForeground, collapsingImage, description, logoLink, titleText);
    }
    // Example: if description is missing, categories_picture_foreground and collapsing_image pass,
    // id is R.id.description, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
