/*
 * Wraps a layout whose only view is a text view at the root; there are no child lookups, because
 * inflate builds the tree and bind just casts the root.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class DialogContentBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private DialogContentBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The view is inflated without attaching so its layout params come from parent; with
    // attachToRoot true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_content, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContentBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so this raises a named
    // NullPointerException instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogContentBinding((AppCompatTextView) rootView);
  }
}
