/*
 * Wraps the row_big_solo_categorie layout as a ConstraintLayout root with a content text view, an
 * image view and a title text view. bind looks the three up in order and throws a
 * NullPointerException naming the first id it cannot find. The private constructor is reached only
 * when all three are found, so the public fields are never null.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class RowBigSoloCategorieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView categoriesContent;

  @NonNull
  public final AppCompatImageView collapsingImage;

  @NonNull
  public final AppCompatTextView titleText;

  private RowBigSoloCategorieBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView categoriesContent, @NonNull AppCompatImageView collapsingImage,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.categoriesContent = categoriesContent;
    this.collapsingImage = collapsingImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBigSoloCategorieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBigSoloCategorieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated without attaching, so the returned view is this row. When attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.row_big_solo_categorie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBigSoloCategorieBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block and skips the constructor; id then names the
    // view that was missing.
    missingId: {
      id = R.id.categories_content;
      AppCompatTextView categoriesContent = rootView.findViewById(id);
      if (categoriesContent == null) {
        break missingId;
      }

      id = R.id.collapsing_image;
      AppCompatImageView collapsingImage = rootView.findViewById(id);
      if (collapsingImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the child
      // checks have passed.
      return new RowBigSoloCategorieBinding((ConstraintLayout) rootView, categoriesContent,
          collapsingImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
