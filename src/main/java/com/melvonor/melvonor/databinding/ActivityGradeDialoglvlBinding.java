/*
 * Binds the activity_grade_dialoglvl layout, whose root is a NestedScrollView, to typed references
 * for three text views and three LinearLayoutCompat containers. Both inflate overloads end in
 * bind, which finds each of the six children by ID and throws on the first one absent, so a
 * returned binding has no null fields.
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

public final class ActivityGradeDialoglvlBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView dialogGradeAdded;

  @NonNull
  public final LinearLayoutCompat dialogGradeAddedGrid;

  @NonNull
  public final AppCompatTextView dialogGradeDeletedGrade;

  @NonNull
  public final AppCompatTextView dialogGradeUpdated;

  @NonNull
  public final LinearLayoutCompat dialogGradeUpdatedGrid;

  @NonNull
  public final LinearLayoutCompat listGradeDeleted;

  private ActivityGradeDialoglvlBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView dialogGradeAdded,
      @NonNull LinearLayoutCompat dialogGradeAddedGrid,
      @NonNull AppCompatTextView dialogGradeDeletedGrade,
      @NonNull AppCompatTextView dialogGradeUpdated,
      @NonNull LinearLayoutCompat dialogGradeUpdatedGrid,
      @NonNull LinearLayoutCompat listGradeDeleted) {
    this.rootView = rootView;
    this.dialogGradeAdded = dialogGradeAdded;
    this.dialogGradeAddedGrid = dialogGradeAddedGrid;
    this.dialogGradeDeletedGrade = dialogGradeDeletedGrade;
    this.dialogGradeUpdated = dialogGradeUpdated;
    this.dialogGradeUpdatedGrid = dialogGradeUpdatedGrid;
    this.listGradeDeleted = listGradeDeleted;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGradeDialoglvlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGradeDialoglvlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, because attaching through the
    // inflater would return the parent instead of the layout root that bind needs. Attachment
    // happens on the next lines instead.
    View root = inflater.inflate(R.layout.activity_grade_dialoglvl, parent, false);
    // Passing true with a null parent fails at addView; the one-argument inflate avoids this by
    // always passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The passed view must itself be a NestedScrollView, since it is cast to that type once all six
   * children are found.
   */
  @NonNull
  public static ActivityGradeDialoglvlBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in this order: added text, added grid, deleted text, updated text, updated
    // grid, deleted list. If both dialog_grade_added and list_grade_deleted are absent, id still
    // holds dialog_grade_added when the block is left, so that is the name reported.
    missingId: {
      id = R.id.dialog_grade_added;
      AppCompatTextView dialogGradeAdded = rootView.findViewById(id);
      if (dialogGradeAdded == null) {
        break missingId;
      }

      id = R.id.dialog_grade_added_grid;
      LinearLayoutCompat dialogGradeAddedGrid = rootView.findViewById(id);
      if (dialogGradeAddedGrid == null) {
        break missingId;
      }

      id = R.id.dialog_grade_deleted_grade;
      AppCompatTextView dialogGradeDeletedGrade = rootView.findViewById(id);
      if (dialogGradeDeletedGrade == null) {
        break missingId;
      }

      id = R.id.dialog_grade_updated;
      AppCompatTextView dialogGradeUpdated = rootView.findViewById(id);
      if (dialogGradeUpdated == null) {
        break missingId;
      }

      id = R.id.dialog_grade_updated_grid;
      LinearLayoutCompat dialogGradeUpdatedGrid = rootView.findViewById(id);
      if (dialogGradeUpdatedGrid == null) {
        break missingId;
      }

      id = R.id.list_grade_deleted;
      LinearLayoutCompat listGradeDeleted = rootView.findViewById(id);
      if (listGradeDeleted == null) {
        break missingId;
      }

      return new ActivityGradeDialoglvlBinding((NestedScrollView) rootView, dialogGradeAdded,
          dialogGradeAddedGrid, dialogGradeDeletedGrade, dialogGradeUpdated, dialogGradeUpdatedGrid,
          listGradeDeleted);
    }
    // Runs only after a break. It turns the numeric ID into its resource name so the exception
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
