/*
 * Wraps a layout made of a single text view and exposes that view both as the root and as
 * dialogTitle.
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

public final class DialogTitleBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * This is the same object as the root view, not a child; bind assigns both from one cast.
   */
  @NonNull
  public final AppCompatTextView dialogTitle;

  private DialogTitleBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView dialogTitle) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The parent is used for layout params only; attaching happens below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_title, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTitleBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so a null root is rejected here with a named
    // exception before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView dialogTitle = (AppCompatTextView) rootView;

    return new DialogTitleBinding((AppCompatTextView) rootView, dialogTitle);
  }
}
