/*
 * Binds the box_loader layout, a LinearLayoutCompat root holding the required text view
 * title_box_loader. Creation goes through inflate into bind, or straight to bind for an already
 * built tree, and either way fails at once if the text view cannot be found.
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

public final class BoxLoaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView titleBoxLoader;

  private BoxLoaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView titleBoxLoader) {
    this.rootView = rootView;
    this.titleBoxLoader = titleBoxLoader;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false, the returned binding's root has no parent yet and the caller
   * must add it; when true, parent must not be null.
   */
  @NonNull
  public static BoxLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.box_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxLoaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so a failure always reports title_box_loader.
      id = R.id.title_box_loader;
      AppCompatTextView titleBoxLoader = rootView.findViewById(id);
      if (titleBoxLoader == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat happens only after the lookup succeeded.
      return new BoxLoaderBinding((LinearLayoutCompat) rootView, titleBoxLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
