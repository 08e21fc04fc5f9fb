/*
 * Wraps the header_public layout, which exposes only its ConstraintLayout root and no child views.
 * The inflate overloads inflate without attaching, optionally add the root to the parent, and then
 * call bind. bind performs no lookups.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class HeaderPublicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private HeaderPublicBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderPublicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderPublicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here. Attachment is left to the addView
    // below.
    View root = inflater.inflate(R.layout.header_public, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderPublicBinding bind(@NonNull View rootView) {
    // No lookup runs that would dereference rootView, so a null input is rejected explicitly here
    // rather than failing later. The exception message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a ConstraintLayout fails here with ClassCastException.
    return new HeaderPublicBinding((ConstraintLayout) rootView);
  }
}
