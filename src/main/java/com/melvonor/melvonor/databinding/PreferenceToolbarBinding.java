/*
 * Wraps the preference_toolbar layout: a LinearLayoutCompat root holding a Toolbar and a
 * FrameLayout content wrapper. inflate builds the tree without attaching, optionally adds it to
 * the parent, and calls bind. bind requires both children and throws with the missing view's
 * resource name.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class PreferenceToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Toolbar actionBar;

  /**
   * contentWrapper is a plain FrameLayout container. Callers place other views inside it beneath
   * the toolbar.
   */
  @NonNull
  public final FrameLayout contentWrapper;

  private PreferenceToolbarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Toolbar actionBar, @NonNull FrameLayout contentWrapper) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.contentWrapper = contentWrapper;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attachment, when requested, is the separate
    // addView call below.
    View root = inflater.inflate(R.layout.preference_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // action_bar is looked up first. If both children are missing, the error names action_bar,
      // not content_wrapper.
      id = R.id.action_bar;
      Toolbar actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.content_wrapper;
      FrameLayout contentWrapper = rootView.findViewById(id);
      if (contentWrapper == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat happens only after both lookups succeed. A root of another
      // type throws ClassCastException at this point.
      return new PreferenceToolbarBinding((LinearLayoutCompat) rootView, actionBar, contentWrapper);
    }
    // Reached only via a break, with id holding the ID whose lookup returned null. It is converted
    // to a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
