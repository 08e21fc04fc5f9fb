/*
 * Binds the cq_activity layout, a ConstraintLayout with a Toolbar and a RecyclerView. bind
 * requires both, checking the toolbar first, and the binding exposes them through final fields
 * alongside the root.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class CqActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the AppCompat Toolbar; a framework Toolbar in the layout would not match this field's
   * type.
   */
  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final RecyclerView cqRecyclerView;

  private CqActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar actionBar,
      @NonNull RecyclerView cqRecyclerView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.cqRecyclerView = cqRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CqActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the inflater returns the ConstraintLayout itself; with
   * attachToParent true, parent has to be non-null for addView.
   */
  @NonNull
  public static CqActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cq_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CqActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If action_bar is missing, cq_recycler_view is not searched and the message names
      // action_bar.
      id = R.id.action_bar;
      Toolbar actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.cq_recycler_view;
      RecyclerView cqRecyclerView = rootView.findViewById(id);
      if (cqRecyclerView == null) {
        break missingId;
      }

      return new CqActivityBinding((ConstraintLayout) rootView, actionBar, cqRecyclerView);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
