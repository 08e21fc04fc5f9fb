/*
 * Inflates or wraps the activity_private layout and holds typed references to its drawer root and
 * its navigation view. Both inflate overloads end in bind, which casts the root and looks up the
 * navigation view by id, so every path that creates an instance checks the layout first.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityPrivateBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView, because bind casts the one root view once for each field.
   */
  @NonNull
  public final DrawerLayout drawerLayoutPrivate;

  @NonNull
  public final NavigationView navViewPrivate;

  private ActivityPrivateBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayoutPrivate, @NonNull NavigationView navViewPrivate) {
    this.rootView = rootView;
    this.drawerLayoutPrivate = drawerLayoutPrivate;
    this.navViewPrivate = navViewPrivate;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout parameters during inflation. It must be non-null
   * if attachToParent is true, since addView is called on it directly.
   */
  @NonNull
  public static ActivityPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateBinding bind(@NonNull View rootView) {
    DrawerLayout drawerLayoutPrivate = (DrawerLayout) rootView;

    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path,
    // with id still naming the view that was not found.
    missingId: {
      id = R.id.nav_view_private;
      NavigationView navViewPrivate = rootView.findViewById(id);
      if (navViewPrivate == null) {
        break missingId;
      }

      return new ActivityPrivateBinding((DrawerLayout) rootView, drawerLayoutPrivate,
          navViewPrivate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
