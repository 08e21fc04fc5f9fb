/*
 * Exposes an onboarding page with a logo, three text views, a card and a switch, all inside a
 * ConstraintLayout root. inflate builds the tree from fragment_onboarding_func_pref and passes it
 * to bind. bind casts the root first, then looks up the six child IDs in a fixed order. The first
 * ID not found ends the search and is named in the thrown exception; the holder is built only when
 * all six are present.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentOnboardingFuncPrefBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView; bind assigns it from a cast of the root rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialCardView contentContainer;

  @NonNull
  public final MaterialTextView description;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final SwitchMaterial onboardingSwitch;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView type;

  private FragmentOnboardingFuncPrefBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull MaterialCardView contentContainer,
      @NonNull MaterialTextView description, @NonNull AppCompatImageView logo,
      @NonNull SwitchMaterial onboardingSwitch, @NonNull MaterialTextView title,
      @NonNull MaterialTextView type) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.contentContainer = contentContainer;
    this.description = description;
    this.logo = logo;
    this.onboardingSwitch = onboardingSwitch;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingFuncPrefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingFuncPrefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; when attachToParent is true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.fragment_onboarding_func_pref, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingFuncPrefBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // even if every child exists, and no ID is reported.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // id is updated before each lookup. For example, a missing logo leaves id = R.id.logo and
      // the message names it, while onboarding_switch, title and type are never searched.
      id = R.id.content_container;
      MaterialCardView contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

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

      id = R.id.onboarding_switch;
      SwitchMaterial onboardingSwitch = rootView.findViewById(id);
      if (onboardingSwitch == null) {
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

      // rootView and constraintLayout receive the same object, so the root is reachable by name as
      // well as through getRoot.
      return new FragmentOnboardingFuncPrefBinding((ConstraintLayout) rootView, constraintLayout,
          contentContainer, description, logo, onboardingSwitch, title, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
