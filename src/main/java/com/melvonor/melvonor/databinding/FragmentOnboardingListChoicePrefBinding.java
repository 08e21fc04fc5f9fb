/*
 * Exposes an onboarding page with a logo, three text views, a card container and a content-loading
 * progress bar under a ConstraintLayout root. inflate builds the tree from
 * fragment_onboarding_list_choice_pref and passes it to bind. bind casts the root, then finds the
 * six children by ID in order. It throws with the first missing ID's resource name before any
 * holder exists.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentOnboardingListChoicePrefBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, cast in bind, not a separate child.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialCardView contentContainer;

  /**
   * Required like every other field; bind fails if content_loader is absent from the layout.
   */
  @NonNull
  public final ContentLoadingProgressBar contentLoader;

  @NonNull
  public final MaterialTextView description;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView type;

  private FragmentOnboardingListChoicePrefBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull MaterialCardView contentContainer,
      @NonNull ContentLoadingProgressBar contentLoader, @NonNull MaterialTextView description,
      @NonNull AppCompatImageView logo, @NonNull MaterialTextView title,
      @NonNull MaterialTextView type) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.contentContainer = contentContainer;
    this.contentLoader = contentLoader;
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
  public static FragmentOnboardingListChoicePrefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingListChoicePrefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false lets the inflater take layout params from parent without adding the
    // view; the manual addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_list_choice_pref, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingListChoicePrefBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup. For example, if content_container is found but content_loader
    // is not, the break leaves id = R.id.content_loader and the message names it.
    missingId: {
      // The cast precedes the lookups, so a root of another type throws ClassCastException instead
      // of a missing-ID error.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.content_container;
      MaterialCardView contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_loader;
      ContentLoadingProgressBar contentLoader = rootView.findViewById(id);
      if (contentLoader == null) {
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

      // All seven references are non-null here, matching the @NonNull fields; rootView and
      // constraintLayout share one object.
      return new FragmentOnboardingListChoicePrefBinding((ConstraintLayout) rootView,
          constraintLayout, contentContainer, contentLoader, description, logo, title, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
