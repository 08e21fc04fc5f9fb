/*
 * Wraps the icon_notification_center layout, exposing only its FrameLayout root. inflate builds
 * the tree without attaching, optionally adds it to the parent, and passes it to bind. bind checks
 * only for null and casts the root.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class IconNotificationCenterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private IconNotificationCenterBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconNotificationCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent, when present, affects only layout params. The addView below
    // is the single attachment point.
    View root = inflater.inflate(R.layout.icon_notification_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconNotificationCenterBinding bind(@NonNull View rootView) {
    // With no child lookups to touch rootView, null would otherwise pass straight to the cast and
    // constructor. This check turns it into an immediate exception with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a FrameLayout and throws ClassCastException for any other
    // view type.
    return new IconNotificationCenterBinding((FrameLayout) rootView);
  }
}
