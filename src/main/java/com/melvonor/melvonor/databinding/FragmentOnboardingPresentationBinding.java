/*
 * Exposes an onboarding page of a logo and three text views inside a ConstraintLayout root, with
 * no card or switch. inflate builds the tree from fragment_onboarding_presentation and passes it
 * to bind. bind casts the root, then looks up description, logo, title and type in that order, and
 * throws with the name of the first ID not found.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentOnboardingPresentationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, obtained by casting the root in bind.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialTextView description;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView type;

  private FragmentOnboardingPresentationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull MaterialTextView description,
      @NonNull AppCompatImageView logo, @NonNull MaterialTextView title,
      @NonNull MaterialTextView type) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.description = description;
    this.logo = logo;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingPresentationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingPresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.fragment_onboarding_presentation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingPresentationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Done before the lookups, so a wrong root type throws ClassCastException rather than a
      // missing-ID error.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // id is set before each search, so if only type is missing, the first three lookups succeed
      // and the message names R.id.type.
      id = R.id.description;
      MaterialTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      MaterialTextView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      return new FragmentOnboardingPresentationBinding((ConstraintLayout) rootView, constraintLayout,
          description, logo, title, type);
    }
    // getResourceName turns the stored int into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
