/*
 * Binds the categories_profile_title layout, a LinearLayout containing a framework SearchView and
 * a TextView title. bind looks them up in that order and returns a binding only when both are
 * present; otherwise it throws, naming the first missing view.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class CategoriesProfileTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is android.widget.SearchView, not the AppCompat one; a layout using the AppCompat class
   * under this id would fail the assignment in bind.
   */
  @NonNull
  public final SearchView categoriesProfileSearchview;

  @NonNull
  public final TextView categoriesProfileTitle;

  private CategoriesProfileTitleBinding(@NonNull LinearLayout rootView,
      @NonNull SearchView categoriesProfileSearchview, @NonNull TextView categoriesProfileTitle) {
    this.rootView = rootView;
    this.categoriesProfileSearchview = categoriesProfileSearchview;
    this.categoriesProfileTitle = categoriesProfileTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoriesProfileTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false; the inflater never attaches the root
   * itself.
   */
  @NonNull
  public static CategoriesProfileTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.categories_profile_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoriesProfileTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search view is checked first, so when both views are missing the message names
      // categories_profile_searchview.
      id = R.id.categories_profile_searchview;
      SearchView categoriesProfileSearchview = rootView.findViewById(id);
      if (categoriesProfileSearchview == null) {
        break missingId;
      }

      id = R.id.categories_profile_title;
      TextView categoriesProfileTitle = rootView.findViewById(id);
      if (categoriesProfileTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeeded.
      return new CategoriesProfileTitleBinding((LinearLayout) rootView, categoriesProfileSearchview, categoriesProfileTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
