/*
 * Inflates or wraps the activity_toolbar layout, an AppBarLayout holding a collapsing toolbar,
 * tabs, two toolbars and a button. bind resolves the five children one after another by id and
 * stops at the first missing one, so a binding exists only when the whole layout matches.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * The root view itself under a public name; appBar and getRoot return the same object.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatButton buttonToolbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Toolbar toolbarWrapper;

  private ActivityToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatButton buttonToolbar,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull TabLayout tabs,
      @NonNull Toolbar toolbar, @NonNull Toolbar toolbarWrapper) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonToolbar = buttonToolbar;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.toolbarWrapper = toolbarWrapper;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while attachToParent is false still lets the inflater give the root the
   * parent's layout params. Attaching happens afterwards through addView, so parent must be
   * non-null when the flag is true.
   */
  @NonNull
  public static ActivityToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolbarBinding bind(@NonNull View rootView) {
    AppBarLayout appBar = (AppBarLayout) rootView;

    // Records the id currently being looked up, so the error path after the block can name it.
    int id;
    missingId: {
      // Lookups run in a fixed order: button, collapsing layout, tabs, toolbar, wrapper. If tabs
      // is absent, for example, the first two succeed, id is left at R.id.tabs, and the exception
      // names tabs even if the later two are also absent.
      id = R.id.button_toolbar;
      AppCompatButton buttonToolbar = rootView.findViewById(id);
      if (buttonToolbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_wrapper;
      Toolbar toolbarWrapper = rootView.findViewById(id);
      if (toolbarWrapper == null) {
        break missingId;
      }

      return new ActivityToolbarBinding((AppBarLayout) rootView, appBar, buttonToolbar,
          collapsingToolbarLayout, tabs, toolbar, toolbarWrapper);
    }
    // Reached only by a break; the return above exits whenever all five views are present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
