/*
 * Wraps the row_big_categorie_item layout, whose card root doubles as the categoriesCard field,
 * together with three image views and a title text view. Inflation ends in bind, which casts the
 * root first and then looks up the four children in order. It throws a NullPointerException that
 * names the first missing id. Only a complete lookup reaches the private constructor, so no public
 * field is null.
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

public final class RowBigCategorieItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is the same object as the root returned by getRoot(); bind passes the root for both
   * arguments rather than looking up a child card.
   */
  @NonNull
  public final CardView categoriesCard;

  @NonNull
  public final AppCompatImageView categoriesPictureForeground;

  @NonNull
  public final AppCompatImageView collapsingImage;

  @NonNull
  public final AppCompatImageView logoLink;

  @NonNull
  public final AppCompatTextView titleText;

  private RowBigCategorieItemBinding(@NonNull CardView rootView,
      @NonNull CardView categoriesCard,
      @NonNull AppCompatImageView categoriesPictureForeground,
      @NonNull AppCompatImageView collapsingImage, @NonNull AppCompatImageView logoLink,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.categoriesCard = categoriesCard;
    this.categoriesPictureForeground = categoriesPictureForeground;
    this.collapsingImage = collapsingImage;
    this.logoLink = logoLink;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBigCategorieItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBigCategorieItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_big_categorie_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBigCategorieItemBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a CardView fails with
    // ClassCastException even if every child id is present.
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

      // rootCard and the cast rootView are one view, so changing categoriesCard also changes
      // getRoot().
      return new RowBigCategorieItemBinding((CardView) rootView, rootCard, categoriesPictureForeground,
          collapsingImage, logoLink, titleText);
    }
    // Example: with logo_link absent, the first two lookups pass, id is left at R.id.logo_link,
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
