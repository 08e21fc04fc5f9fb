/*
 * Binds a row_grades tree, whose root is a CardView, to six child views found by id. The root
 * itself is exposed a second time as gradeCardView. inflate builds the tree, can add it to a
 * parent, and calls bind. bind casts the root first, then checks the child ids in order and throws
 * at the first missing one. A returned instance holds a chip, two text views, an image, a flexbox
 * container and a constraint Barrier, all non-null.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;

public final class RowGradesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView and getRoot, not a separate child. bind fills it by casting the
   * root, with no id lookup.
   */
  @NonNull
  public final CardView gradeCardView;

  @NonNull
  public final MaterialTextView gradeCommentTextview;

  @NonNull
  public final FlexboxLayout gradeTagsFlexboxLayout;

  @NonNull
  public final MaterialTextView gradeTitleTextView;

  @NonNull
  public final AppCompatImageView gradeTypeImageView;

  /**
   * Barrier is a ConstraintLayout helper view. It is bound like the other children, and bind fails
   * if it is absent.
   */
  @NonNull
  public final Barrier gradeTypeTitleBarrier;

  @NonNull
  public final Chip gradeValueChip;

  /**
   * Private. bind passes the cast root twice, once as rootView and once as gradeCardView.
   */
  private RowGradesBinding(@NonNull CardView rootView, @NonNull CardView gradeCardView,
      @NonNull MaterialTextView gradeCommentTextview,
      @NonNull FlexboxLayout gradeTagsFlexboxLayout,
      @NonNull MaterialTextView gradeTitleTextView,
      @NonNull AppCompatImageView gradeTypeImageView, @NonNull Barrier gradeTypeTitleBarrier,
      @NonNull Chip gradeValueChip) {
    this.rootView = rootView;
    this.gradeCardView = gradeCardView;
    this.gradeCommentTextview = gradeCommentTextview;
    this.gradeTagsFlexboxLayout = gradeTagsFlexboxLayout;
    this.gradeTitleTextView = gradeTitleTextView;
    this.gradeTypeImageView = gradeTypeImageView;
    this.gradeTypeTitleBarrier = gradeTypeTitleBarrier;
    this.gradeValueChip = gradeValueChip;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching the root. addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_grades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGradesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException even when every child id is present.
      CardView gradeCardView = (CardView) rootView;

      id = R.id.gradeCommentTextview;
      MaterialTextView gradeCommentTextview = rootView.findViewById(id);
      if (gradeCommentTextview == null) {
        break missingId;
      }

      id = R.id.gradeTagsFlexboxLayout;
      FlexboxLayout gradeTagsFlexboxLayout = rootView.findViewById(id);
      if (gradeTagsFlexboxLayout == null) {
        break missingId;
      }

      id = R.id.gradeTitleTextView;
      MaterialTextView gradeTitleTextView = rootView.findViewById(id);
      if (gradeTitleTextView == null) {
        break missingId;
      }

      id = R.id.gradeTypeImageView;
      AppCompatImageView gradeTypeImageView = rootView.findViewById(id);
      if (gradeTypeImageView == null) {
        break missingId;
      }

      id = R.id.gradeTypeTitleBarrier;
      Barrier gradeTypeTitleBarrier = rootView.findViewById(id);
      if (gradeTypeTitleBarrier == null) {
        break missingId;
      }

      // The chip is the last lookup, so an error names it only when the five views before it all
      // exist.
      id = R.id.gradeValueChip;
      Chip gradeValueChip = rootView.findViewById(id);
      if (gradeValueChip == null) {
        break missingId;
      }

      // This cast repeats the one at the top of the block; both refer to the same root.
      return new RowGradesBinding((CardView) rootView, gradeCardView, gradeCommentTextview,
          gradeTagsFlexboxLayout, gradeTitleTextView, gradeTypeImageView, gradeTypeTitleBarrier,
          gradeValueChip);
    }
    // Example: a missing chip gives a message ending in "id/gradeValueChip".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
