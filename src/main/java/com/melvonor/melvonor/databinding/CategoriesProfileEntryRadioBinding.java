/*
 * Binds the categories_profile_entry_radio layout, a LinearLayout row with one RadioButton under
 * id entry_compound. Either inflate overload builds the tree and passes it to bind, which does the
 * single lookup and throws if the button is missing.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class CategoriesProfileEntryRadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same id and field name as the CheckBox entry binding, but typed as RadioButton.
   */
  @NonNull
  public final RadioButton entryCompound;

  private CategoriesProfileEntryRadioBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton entryCompound) {
    this.rootView = rootView;
    this.entryCompound = entryCompound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment.
   */
  @NonNull
  public static CategoriesProfileEntryRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoriesProfileEntryRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.categories_profile_entry_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoriesProfileEntryRadioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.entry_compound;
      // findViewById searches the whole subtree; a match of another view type fails with
      // ClassCastException at this assignment.
      RadioButton entryCompound = rootView.findViewById(id);
      if (entryCompound == null) {
        break missingId;
      }

      return new CategoriesProfileEntryRadioBinding((LinearLayout) rootView, entryCompound);
    }
    // Builds the exception text from the resource name of entry_compound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
