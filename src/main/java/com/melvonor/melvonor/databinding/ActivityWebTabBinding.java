/*
 * Wraps the activity_web_tab layout, whose root is a SwipeRefreshLayout; the public view field and
 * getRoot hand out that same root.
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

public final class ActivityWebTabBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Aliases rootView. No child lookup happens, so bind has no missing-id path.
   */
  @NonNull
  public final SwipeRefreshLayout view;

  private ActivityWebTabBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout view) {
    this.rootView = rootView;
    this.view = view;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the inflater returns the layout root itself rather
    // than the parent; attaching, if requested, is done by hand.
    View root = inflater.inflate(R.layout.activity_web_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebTabBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException follows if a view of another type is passed.
    SwipeRefreshLayout view = (SwipeRefreshLayout) rootView;

    return new ActivityWebTabBinding((SwipeRefreshLayout) rootView, view);
  }
}
