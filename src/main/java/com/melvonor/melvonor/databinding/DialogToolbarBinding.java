/*
 * Wraps a layout whose root is itself a Toolbar and exposes that toolbar two ways: through getRoot
 * and through the toolbar field.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class DialogToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Refers to the same Toolbar instance as rootView.
   */
  @NonNull
  public final Toolbar toolbar;

  private DialogToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflating with attach set to false and then adding by hand keeps the parent's layout params
    // while leaving attachment to the caller; attachToRoot true with a null parent throws in
    // addView.
    View root = inflater.inflate(R.layout.dialog_toolbar, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogToolbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Toolbar fails here with ClassCastException.
    Toolbar toolbar = (Toolbar) rootView;

    return new DialogToolbarBinding((Toolbar) rootView, toolbar);
  }
}
