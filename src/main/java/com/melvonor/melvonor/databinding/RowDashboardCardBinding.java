/*
 * Binds a row_dashboard_card tree, whose root must be a RelativeLayout, to the image and text
 * child views found under tile_img and tile_text. inflate builds the tree and passes the root to
 * bind, which fails at the first missing id before anything is created.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class RowDashboardCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView tileImg;

  @NonNull
  public final AppCompatTextView tileText;

  /**
   * Reached only through bind, once both lookups have returned non-null views.
   */
  private RowDashboardCardBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView tileImg, @NonNull AppCompatTextView tileText) {
    this.rootView = rootView;
    this.tileImg = tileImg;
    this.tileText = tileText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDashboardCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDashboardCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters for the root even though the root is not
    // attached here. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.row_dashboard_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDashboardCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.tile_img;
      AppCompatImageView tileImg = rootView.findViewById(id);
      if (tileImg == null) {
        break missingId;
      }

      id = R.id.tile_text;
      AppCompatTextView tileText = rootView.findViewById(id);
      if (tileText == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after both lookups, so a missing id is reported before a
      // root of the wrong type.
      return new RowDashboardCardBinding((RelativeLayout) rootView, tileImg, tileText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
