/*
 * Gives typed access to a layout with a toolbar above a frame that hosts fragments. inflate
 * creates it from fragment_mapwize and passes it to bind. bind finds action_bar and then
 * fragmentContainer, and throws naming the first ID it could not find.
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

public final class FragmentMapwizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  private FragmentMapwizeBinding(@NonNull LinearLayoutCompat rootView, @NonNull Toolbar actionBar,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapwizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapwizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets up layout params; attaching is manual below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mapwize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapwizeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order decides which ID is reported: if both views are absent, only action_bar appears
    // in the message, because the block breaks on the first null.
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayoutCompat; any other type throws
      // ClassCastException.
      return new FragmentMapwizeBinding((LinearLayoutCompat) rootView, actionBar, fragmentContainer);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
