/*
 * Wraps the planning_dialog_title layout: a LinearLayoutCompat root holding a title text and a
 * content text. inflate builds the tree, optionally adds it to the parent, and calls bind. bind
 * requires both text views and reports the first one missing by its resource name.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class PlanningDialogTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView contentDialogPlanning;

  @NonNull
  public final AppCompatTextView titleDialogPlanning;

  private PlanningDialogTitleBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView contentDialogPlanning,
      @NonNull AppCompatTextView titleDialogPlanning) {
    this.rootView = rootView;
    this.contentDialogPlanning = contentDialogPlanning;
    this.titleDialogPlanning = titleDialogPlanning;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanningDialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanningDialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root. If attachToParent is true, the root is added explicitly
    // below, so it joins the parent once.
    View root = inflater.inflate(R.layout.planning_dialog_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanningDialogTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // content_dialog_planning is checked before title_dialog_planning, even though the
      // constructor also takes content first. If both are absent, the error names the content
      // view.
      id = R.id.content_dialog_planning;
      AppCompatTextView contentDialogPlanning = rootView.findViewById(id);
      if (contentDialogPlanning == null) {
        break missingId;
      }

      id = R.id.title_dialog_planning;
      AppCompatTextView titleDialogPlanning = rootView.findViewById(id);
      if (titleDialogPlanning == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat only after both children are found, so a missing
      // view is reported ahead of a root type mismatch.
      return new PlanningDialogTitleBinding((LinearLayoutCompat) rootView, contentDialogPlanning,
          titleDialogPlanning);
    }
    // id is the last ID assigned before the failing lookup. getResourceName renders it as
    // package:id/name, for example "...:id/title_dialog_planning".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
