/*
 * Binds a layout whose root is itself the tab image, so no child lookup is needed: bind casts the
 * given view and uses it for both the root and imgTab. inflate builds the view from its resource
 * and passes it to bind.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class TabIconBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView imgTab;

  private TabIconBinding(@NonNull AppCompatImageView rootView, @NonNull AppCompatImageView imgTab) {
    this.rootView = rootView;
    this.imgTab = imgTab;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabIconBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming the parameter, before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // imgTab and the root are the same object; a root of any other type throws ClassCastException.
    AppCompatImageView imgTab = (AppCompatImageView) rootView;

    return new TabIconBinding((AppCompatImageView) rootView, imgTab);
  }
}
