/*
 * Binds the activity_planning_dialog layout, whose root is a NestedScrollView, to typed references
 * for three text views and three LinearLayoutCompat containers. The views are paired by IDs for
 * added, deleted and updated events. Both inflate overloads end in bind, which finds the six
 * children by ID and throws naming the first absent one, so a returned binding never carries null
 * views.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class ActivityPlanningDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView dialogEventAdded;

  @NonNull
  public final LinearLayoutCompat dialogEventAddedLinearLayout;

  @NonNull
  public final AppCompatTextView dialogEventDeleted;

  @NonNull
  public final LinearLayoutCompat dialogEventDeletedLinearLayout;

  @NonNull
  public final AppCompatTextView dialogEventUpdated;

  @NonNull
  public final LinearLayoutCompat dialogEventUpdatedLinearLayout;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been
   * checked.
   */
  private ActivityPlanningDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView dialogEventAdded,
      @NonNull LinearLayoutCompat dialogEventAddedLinearLayout,
      @NonNull AppCompatTextView dialogEventDeleted,
      @NonNull LinearLayoutCompat dialogEventDeletedLinearLayout,
      @NonNull AppCompatTextView dialogEventUpdated,
      @NonNull LinearLayoutCompat dialogEventUpdatedLinearLayout) {
    this.rootView = rootView;
    this.dialogEventAdded = dialogEventAdded;
    this.dialogEventAddedLinearLayout = dialogEventAddedLinearLayout;
    this.dialogEventDeleted = dialogEventDeleted;
    this.dialogEventDeletedLinearLayout = dialogEventDeletedLinearLayout;
    this.dialogEventUpdated = dialogEventUpdated;
    this.dialogEventUpdatedLinearLayout = dialogEventUpdatedLinearLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is not attached and gets no layout params from a
   * parent.
   */
  @NonNull
  public static ActivityPlanningDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, which keeps root as the NestedScrollView rather than the parent
    // that attach mode would return. Attaching is done separately below and needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_planning_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the six IDs, provided the view itself is a
   * NestedScrollView, since it is cast to that type at the end.
   */
  @NonNull
  public static ActivityPlanningDialogBinding bind(@NonNull View rootView) {
    int id;
    // Text and container are checked in pairs: added, deleted, updated. If only
    // dialog_event_updated_linear_layout is absent, five lookups pass, id is left at that last ID
    // and the block is exited without building a binding.
    missingId: {
      id = R.id.dialog_event_added;
      AppCompatTextView dialogEventAdded = rootView.findViewById(id);
      if (dialogEventAdded == null) {
        break missingId;
      }

      id = R.id.dialog_event_added_linear_layout;
      LinearLayoutCompat dialogEventAddedLinearLayout = rootView.findViewById(id);
      if (dialogEventAddedLinearLayout == null) {
        break missingId;
      }

      id = R.id.dialog_event_deleted;
      AppCompatTextView dialogEventDeleted = rootView.findViewById(id);
      if (dialogEventDeleted == null) {
        break missingId;
      }

      id = R.id.dialog_event_deleted_linear_layout;
      LinearLayoutCompat dialogEventDeletedLinearLayout = rootView.findViewById(id);
      if (dialogEventDeletedLinearLayout == null) {
        break missingId;
      }

      id = R.id.dialog_event_updated;
      AppCompatTextView dialogEventUpdated = rootView.findViewById(id);
      if (dialogEventUpdated == null) {
        break missingId;
      }

      id = R.id.dialog_event_updated_linear_layout;
      LinearLayoutCompat dialogEventUpdatedLinearLayout = rootView.findViewById(id);
      if (dialogEventUpdatedLinearLayout == null) {
        break missingId;
      }

      return new ActivityPlanningDialogBinding((NestedScrollView) rootView, dialogEventAdded,
          dialogEventAddedLinearLayout, dialogEventDeleted, dialogEventDeletedLinearLayout,
          dialogEventUpdated, dialogEventUpdatedLinearLayout);
    }
    // The resource name is looked up only on failure, so the success path does nothing but ID
    // lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
