/*
 * Wraps the header_private layout: a LinearLayout root with two images (logo and picture) and
 * three texts (program, promotion, user name). inflate builds the tree without attaching,
 * optionally adds it to the parent, then calls bind. bind resolves the five child IDs one after
 * another and fails on the first one that is missing. Callers fill the header through the public
 * fields once binding succeeds.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class HeaderPrivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * logoHeader and pictureHeader share the type AppCompatImageView and differ only by their layout
   * IDs.
   */
  @NonNull
  public final AppCompatImageView logoHeader;

  @NonNull
  public final AppCompatImageView pictureHeader;

  @NonNull
  public final AppCompatTextView program;

  @NonNull
  public final AppCompatTextView promotion;

  @NonNull
  public final AppCompatTextView userName;

  private HeaderPrivateBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView logoHeader, @NonNull AppCompatImageView pictureHeader,
      @NonNull AppCompatTextView program, @NonNull AppCompatTextView promotion,
      @NonNull AppCompatTextView userName) {
    this.rootView = rootView;
    this.logoHeader = logoHeader;
    this.pictureHeader = pictureHeader;
    this.program = program;
    this.promotion = promotion;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the parent only informs layout params. The explicit addView below is the
    // only place the root joins the parent.
    View root = inflater.inflate(R.layout.header_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderPrivateBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so after a break, id identifies the failing view. The block
    // always ends in a return or a break, never by falling through.
    missingId: {
      // Lookup order is logo, picture, program, promotion, user name. For example, a layout
      // lacking both promotion and user_name reports promotion.
      id = R.id.logo_header;
      AppCompatImageView logoHeader = rootView.findViewById(id);
      if (logoHeader == null) {
        break missingId;
      }

      id = R.id.picture_header;
      AppCompatImageView pictureHeader = rootView.findViewById(id);
      if (pictureHeader == null) {
        break missingId;
      }

      id = R.id.program;
      AppCompatTextView program = rootView.findViewById(id);
      if (program == null) {
        break missingId;
      }

      id = R.id.promotion;
      AppCompatTextView promotion = rootView.findViewById(id);
      if (promotion == null) {
        break missingId;
      }

      id = R.id.user_name;
      AppCompatTextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all five children are found. A root of another
      // type throws ClassCastException here rather than the missing-view error.
      return new HeaderPrivateBinding((LinearLayout) rootView, logoHeader, pictureHeader, program,
          promotion, userName);
    }
    // The numeric id becomes a package:id/name string, so the exception text names the view, for
    // example "...:id/user_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
