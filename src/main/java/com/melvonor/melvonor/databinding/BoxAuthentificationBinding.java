/*
 * Binds the box_authentification layout, a LinearLayoutCompat root with a single required text
 * view, title_box. inflate creates the tree and delegates to bind, which finds the text view and
 * throws if it is missing.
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

public final class BoxAuthentificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Found anywhere under the root, not only among its direct children.
   */
  @NonNull
  public final AppCompatTextView titleBox;

  private BoxAuthentificationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView titleBox) {
    this.rootView = rootView;
    this.titleBox = titleBox;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxAuthentificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxAuthentificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.box_authentification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The child lookup comes before the cast of the root, so a missing title_box is reported as
   * NullPointerException even if the root is not a LinearLayoutCompat.
   */
  @NonNull
  public static BoxAuthentificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_box;
      AppCompatTextView titleBox = rootView.findViewById(id);
      if (titleBox == null) {
        break missingId;
      }

      return new BoxAuthentificationBinding((LinearLayoutCompat) rootView, titleBox);
    }
    // The message carries the full resource name of title_box rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
