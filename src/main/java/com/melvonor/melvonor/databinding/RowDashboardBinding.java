/*
 * Wraps a row_dashboard layout tree. inflate builds the tree, can add it to a parent, and hands
 * the root to bind. bind looks up eleven child views by id and stores them with the root in final
 * fields. It checks the ids in a fixed order and throws at the first one it cannot find, so a
 * returned instance holds only non-null references. Callers fill the row through the public fields
 * and place it with getRoot.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class RowDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dashboardFirstItem;

  @NonNull
  public final ConstraintLayout dashboardFirstItemContainer;

  @NonNull
  public final AppCompatTextView dashboardFirstItemTitle;

  @NonNull
  public final AppCompatTextView dashboardSecondItem;

  @NonNull
  public final AppCompatTextView dashboardSecondItemTitle;

  @NonNull
  public final ConstraintLayout dashboardSecondeItemContainer;

  @NonNull
  public final LinearLayoutCompat linearContainor;

  @NonNull
  public final AppCompatImageView pictureHeader;

  @NonNull
  public final ProgressBar progressBarFirstItem;

  @NonNull
  public final ProgressBar progressBarSecondItem;

  @NonNull
  public final AppCompatTextView userName;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded. The constructor
   * stores the references without checking them.
   */
  private RowDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dashboardFirstItem,
      @NonNull ConstraintLayout dashboardFirstItemContainer,
      @NonNull AppCompatTextView dashboardFirstItemTitle,
      @NonNull AppCompatTextView dashboardSecondItem,
      @NonNull AppCompatTextView dashboardSecondItemTitle,
      @NonNull ConstraintLayout dashboardSecondeItemContainer,
      @NonNull LinearLayoutCompat linearContainor, @NonNull AppCompatImageView pictureHeader,
      @NonNull ProgressBar progressBarFirstItem, @NonNull ProgressBar progressBarSecondItem,
      @NonNull AppCompatTextView userName) {
    this.rootView = rootView;
    this.dashboardFirstItem = dashboardFirstItem;
    this.dashboardFirstItemContainer = dashboardFirstItemContainer;
    this.dashboardFirstItemTitle = dashboardFirstItemTitle;
    this.dashboardSecondItem = dashboardSecondItem;
    this.dashboardSecondItemTitle = dashboardSecondItemTitle;
    this.dashboardSecondeItemContainer = dashboardSecondeItemContainer;
    this.linearContainor = linearContainor;
    this.pictureHeader = pictureHeader;
    this.progressBarFirstItem = progressBarFirstItem;
    this.progressBarSecondItem = progressBarSecondItem;
    this.userName = userName;
  }

  /**
   * Returns the same view that was handed to bind, typed as ConstraintLayout rather than the plain
   * View that the ViewBinding interface declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for an unattached row: no parent supplies layout parameters, and the root is not
   * added anywhere.
   */
  @NonNull
  public static RowDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since the root is then added with parent.addView.
   */
  @NonNull
  public static RowDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout parameters for the
    // root, while the step below decides whether to add it.
    View root = inflater.inflate(R.layout.row_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws when the root is already attached to
    // parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the expected ids, not only one from inflate.
   * findViewById searches the given view and all its descendants, so deeply nested ids are still
   * found.
   */
  @NonNull
  public static RowDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.dashboard_first_item;
      AppCompatTextView dashboardFirstItem = rootView.findViewById(id);
      if (dashboardFirstItem == null) {
        break missingId;
      }

      id = R.id.dashboard_first_item_container;
      ConstraintLayout dashboardFirstItemContainer = rootView.findViewById(id);
      if (dashboardFirstItemContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_first_item_title;
      AppCompatTextView dashboardFirstItemTitle = rootView.findViewById(id);
      if (dashboardFirstItemTitle == null) {
        break missingId;
      }

      id = R.id.dashboard_second_item;
      AppCompatTextView dashboardSecondItem = rootView.findViewById(id);
      if (dashboardSecondItem == null) {
        break missingId;
      }

      id = R.id.dashboard_second_item_title;
      AppCompatTextView dashboardSecondItemTitle = rootView.findViewById(id);
      if (dashboardSecondItemTitle == null) {
        break missingId;
      }

      id = R.id.dashboard_seconde_item_container;
      ConstraintLayout dashboardSecondeItemContainer = rootView.findViewById(id);
      if (dashboardSecondeItemContainer == null) {
        break missingId;
      }

      id = R.id.linear_containor;
      LinearLayoutCompat linearContainor = rootView.findViewById(id);
      if (linearContainor == null) {
        break missingId;
      }

      id = R.id.picture_header;
      AppCompatImageView pictureHeader = rootView.findViewById(id);
      if (pictureHeader == null) {
        break missingId;
      }

      id = R.id.progressBar_first_item;
      ProgressBar progressBarFirstItem = rootView.findViewById(id);
      if (progressBarFirstItem == null) {
        break missingId;
      }

      id = R.id.progressBar_second_item;
      ProgressBar progressBarSecondItem = rootView.findViewById(id);
      if (progressBarSecondItem == null) {
        break missingId;
      }

      id = R.id.user_name;
      AppCompatTextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The cast comes only after all eleven lookups succeed, so a missing id is reported before a
      // wrong root type.
      return new RowDashboardBinding((ConstraintLayout) rootView, dashboardFirstItem,
          dashboardFirstItemContainer, dashboardFirstItemTitle, dashboardSecondItem,
          dashboardSecondItemTitle, dashboardSecondeItemContainer, linearContainor, pictureHeader,
          progressBarFirstItem, progressBarSecondItem, userName);
    }
    // getResourceName gives the full package:type/entry name. A missing user_name view, for
    // example, yields a message ending in "id/user_name".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view here, and its message carries the resource
    // name rather than the raw int id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
