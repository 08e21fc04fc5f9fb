/*
 * Binds the search screen layout to typed view fields: inflate builds the layout from its resource
 * and hands the root to bind, which looks up five required child views by id and wraps them with
 * the root. A caller may also pass an already inflated root straight to bind. Any missing id stops
 * construction with an exception naming that id, so a returned binding always has every field set.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the root layout and its five child views, each final and set once in the private
 * constructor, so instances come only from bind.
 */
public final class SearchActivityCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final FrameLayout searchContainerRecyclerView;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final SearchView searchView;

  private SearchActivityCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton backButton,
      @NonNull FrameLayout searchContainerRecyclerView, @NonNull RecyclerView searchRecyclerView,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backButton = backButton;
    this.searchContainerRecyclerView = searchContainerRecyclerView;
    this.searchRecyclerView = searchRecyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActivityCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActivityCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params from it, while false keeps the
    // returned view as the layout's own root rather than the parent, which is what bind needs;
    // attaching is then done by hand below.
    View root = inflater.inflate(R.layout.search_activity_categories, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActivityCategoriesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back_button;
      MaterialButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.search_container_recycler_view;
      FrameLayout searchContainerRecyclerView = rootView.findViewById(id);
      if (searchContainerRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_recycler_view;
      RecyclerView searchRecyclerView = rootView.findViewById(id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new SearchActivityCategoriesBinding((ConstraintLayout) rootView, appBarLayout,
          backButton, searchContainerRecyclerView, searchRecyclerView, searchView);
    }
    // id still holds the last id tried, which is the one whose lookup failed; if only search_view
    // is absent, for example, the message names search_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
