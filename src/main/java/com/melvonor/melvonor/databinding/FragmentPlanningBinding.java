/*
 * Inflates or wraps the fragment_planning layout and exposes its DayView and the refresh layout
 * that contains it. Both inflate overloads inflate without attaching, optionally add the root to
 * the parent, then call bind. bind requires day_view to exist under the root and reuses the root
 * as the refresh container.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.melvonor.gouvinb.dayview.DayView;

public final class FragmentPlanningBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final DayView dayView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshPlanning;

  private FragmentPlanningBinding(@NonNull SwipeRefreshLayout rootView, @NonNull DayView dayView,
      @NonNull SwipeRefreshLayout swipeToRefreshPlanning) {
    this.rootView = rootView;
    this.dayView = dayView;
    this.swipeToRefreshPlanning = swipeToRefreshPlanning;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent passed here only supplies layout params because attach is false. Adding the view
    // happens separately when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_planning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.day_view;
      // findViewById searches the root and all its descendants, so day_view may sit at any depth.
      DayView dayView = rootView.findViewById(id);
      if (dayView == null) {
        break missingId;
      }

      // The refresh field is the root itself, cast again rather than looked up. It is the same
      // instance getRoot() returns.
      SwipeRefreshLayout swipeToRefreshPlanning = (SwipeRefreshLayout) rootView;

      return new FragmentPlanningBinding((SwipeRefreshLayout) rootView, dayView,
          swipeToRefreshPlanning);
    }
    // Reached only through a break, with id still holding the failed ID. The message therefore
    // reads "Missing required view with ID: " followed by the resource name of day_view, as
    // package:id/day_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
