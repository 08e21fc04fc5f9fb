/*
 * Inflates or wraps the fragment_placeholder layout and keeps typed references to its list and its
 * refresh container, so callers skip repeated lookups. Both inflate overloads build the view tree
 * and pass it to bind. bind finds each required child by ID and throws if one is absent. The root
 * view itself serves as the swipe-to-refresh container.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class FragmentPlaceholderBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  private FragmentPlaceholderBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A supplied parent only shapes the root's layout
    // params, and attachment happens explicitly below, so the returned binding always wraps the
    // inflated root.
    View root = inflater.inflate(R.layout.fragment_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      // A null here means the layout has no recycler_view under this root. Breaking out leaves id
      // set to that ID for the error message.
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup is needed because the root is the refresh layout, so getRoot() and
      // swipeToRefresh return the same object. A root of any other type fails here with
      // ClassCastException.
      SwipeRefreshLayout swipeToRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentPlaceholderBinding((SwipeRefreshLayout) rootView, recyclerView,
          swipeToRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
