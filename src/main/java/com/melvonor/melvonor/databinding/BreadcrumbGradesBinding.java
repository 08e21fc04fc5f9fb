/*
 * Binds the breadcrumb_grades layout, a ConstraintLayout holding a BreadcrumbLayout and a
 * MaterialButton. bind resolves both by id in order and only then constructs the binding, so the
 * public fields are never null once an instance exists.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.melvonor.kevinvivor.breadcrumblayout.BreadcrumbLayout;
import com.google.android.material.button.MaterialButton;

public final class BreadcrumbGradesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved first in bind, so its absence is reported even if the home button is also missing.
   */
  @NonNull
  public final BreadcrumbLayout gradesBreadcrumbLayout;

  @NonNull
  public final MaterialButton gradesHomeBreadcrumb;

  private BreadcrumbGradesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BreadcrumbLayout gradesBreadcrumbLayout,
      @NonNull MaterialButton gradesHomeBreadcrumb) {
    this.rootView = rootView;
    this.gradesBreadcrumbLayout = gradesBreadcrumbLayout;
    this.gradesHomeBreadcrumb = gradesHomeBreadcrumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreadcrumbGradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false to the inflater so that it returns the layout root; adding to
   * parent is a separate step, taken only when attachToParent is true.
   */
  @NonNull
  public static BreadcrumbGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.breadcrumb_grades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreadcrumbGradesBinding bind(@NonNull View rootView) {
    int id;
    // For example, if grades_breadcrumb_layout is found but grades_home_breadcrumb is not, id
    // holds R.id.grades_home_breadcrumb at the break and the message names that button.
    missingId: {
      id = R.id.grades_breadcrumb_layout;
      BreadcrumbLayout gradesBreadcrumbLayout = rootView.findViewById(id);
      if (gradesBreadcrumbLayout == null) {
        break missingId;
      }

      id = R.id.grades_home_breadcrumb;
      MaterialButton gradesHomeBreadcrumb = rootView.findViewById(id);
      if (gradesHomeBreadcrumb == null) {
        break missingId;
      }

      return new BreadcrumbGradesBinding((ConstraintLayout) rootView, gradesBreadcrumbLayout,
          gradesHomeBreadcrumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
