/*
 * Gives typed access to a grades screen: a list, the swipe-to-refresh container around it and an
 * included breadcrumb layout. inflate creates the tree from fragement_grades and passes it to
 * bind. bind looks up the three IDs in order and throws with the resource name of the first
 * missing one. The included layout is not kept as a plain View but wrapped in its own binding, so
 * callers reach its children through includeBreadcrumbGrades.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class FragementGradesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView gradesRecyclerView;

  @NonNull
  public final SwipeRefreshLayout gradesSwipeRefreshLayout;

  /**
   * Binding of the included layout, built in bind from the view found under
   * include_breadcrumb_grades.
   */
  @NonNull
  public final BreadcrumbGradesBinding includeBreadcrumbGrades;

  private FragementGradesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView gradesRecyclerView,
      @NonNull SwipeRefreshLayout gradesSwipeRefreshLayout,
      @NonNull BreadcrumbGradesBinding includeBreadcrumbGrades) {
    this.rootView = rootView;
    this.gradesRecyclerView = gradesRecyclerView;
    this.gradesSwipeRefreshLayout = gradesSwipeRefreshLayout;
    this.includeBreadcrumbGrades = includeBreadcrumbGrades;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragementGradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragementGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachToParent true needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.fragement_grades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragementGradesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.grades_recycler_view;
      RecyclerView gradesRecyclerView = rootView.findViewById(id);
      if (gradesRecyclerView == null) {
        break missingId;
      }

      id = R.id.grades_swipe_refresh_layout;
      SwipeRefreshLayout gradesSwipeRefreshLayout = rootView.findViewById(id);
      if (gradesSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.include_breadcrumb_grades;
      // Looked up as a plain View, since only the include's root is needed here; its typed binding
      // is made on the next line.
      View includeBreadcrumbGrades = rootView.findViewById(id);
      if (includeBreadcrumbGrades == null) {
        break missingId;
      }
      // This runs only after the include was found, so a null root never reaches
      // BreadcrumbGradesBinding.bind.
      BreadcrumbGradesBinding binding_includeBreadcrumbGrades = BreadcrumbGradesBinding.bind(includeBreadcrumbGrades);

      return new FragementGradesBinding((ConstraintLayout) rootView, gradesRecyclerView,
          gradesSwipeRefreshLayout, binding_includeBreadcrumbGrades);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
