/*
 * Binds the activity_onboarding layout, a ConstraintLayout root, to typed references for three
 * MaterialButtons, an OnBoardingViewPager and a PagingIndicator. The inflate overloads both end in
 * bind, which looks the five children up by ID and throws on the first one absent, so every field
 * of a returned binding is set.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.onboarding.view.OnBoardingViewPager;
import com.melvonor.melvonor.onboarding.view.PagingIndicator;
import com.google.android.material.button.MaterialButton;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final OnBoardingViewPager container;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final PagingIndicator pageIndicator;

  @NonNull
  public final MaterialButton prevButton;

  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton closeButton, @NonNull OnBoardingViewPager container,
      @NonNull MaterialButton nextButton, @NonNull PagingIndicator pageIndicator,
      @NonNull MaterialButton prevButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.nextButton = nextButton;
    this.pageIndicator = pageIndicator;
    this.prevButton = prevButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root. With attachToParent true, the
    // root is added to parent by hand, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: close, container, next, page indicator, prev. The first null
    // jumps past the return with id still naming that view.
    missingId: {
      id = R.id.close_button;
      MaterialButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.container;
      // findViewById casts to the declared type, so a container view of another class throws
      // ClassCastException here instead of the missing-ID error.
      OnBoardingViewPager container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      PagingIndicator pageIndicator = rootView.findViewById(id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.prev_button;
      MaterialButton prevButton = rootView.findViewById(id);
      if (prevButton == null) {
        break missingId;
      }

      return new ActivityOnboardingBinding((ConstraintLayout) rootView, closeButton, container,
          nextButton, pageIndicator, prevButton);
    }
    // Converts the failed ID to its package:type/entry name for the message; this call itself
    // throws if the ID is not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
