/*
 * Binds the categories_profile_entry_check layout, a LinearLayout row around a single CheckBox
 * with id entry_compound. Instances come only from bind, reached directly or through either
 * inflate overload.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class CategoriesProfileEntryCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares the id entry_compound with the RadioButton in the radio entry layout, so the field name
   * matches across the two bindings while the type differs.
   */
  @NonNull
  public final CheckBox entryCompound;

  private CategoriesProfileEntryCheckBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox entryCompound) {
    this.rootView = rootView;
    this.entryCompound = entryCompound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoriesProfileEntryCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoriesProfileEntryCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.categories_profile_entry_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoriesProfileEntryCheckBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.entry_compound;
      // The result is assigned to CheckBox, so a view with this id of an unrelated type fails here
      // with ClassCastException rather than giving null.
      CheckBox entryCompound = rootView.findViewById(id);
      if (entryCompound == null) {
        break missingId;
      }

      return new CategoriesProfileEntryCheckBinding((LinearLayout) rootView, entryCompound);
    }
    // Reached only when entry_compound is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
