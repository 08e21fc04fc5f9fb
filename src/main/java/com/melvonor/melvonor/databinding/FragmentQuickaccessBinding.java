/*
 * Wraps the fragment_quickaccess layout, a ConstraintLayout holding two parallel sections:
 * contacts and quick access. Each section has a Group, a RecyclerView, a see-more button and a
 * title, and quick access adds an error message text. inflate builds the tree and defers to bind.
 * bind resolves all nine IDs in a fixed order and stops at the first one missing. Callers then
 * drive both sections through the public fields of the single binding object.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentQuickaccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so a
   * whole section can be shown or hidden at once.
   */
  @NonNull
  public final Group contactGroup;

  @NonNull
  public final RecyclerView contactRecyclerview;

  @NonNull
  public final MaterialButton contactSeeMoreButton;

  @NonNull
  public final TextView contactTitleSection;

  /**
   * Sits beside the quick access section with no Group of its own in this binding, so its
   * visibility is set directly.
   */
  @NonNull
  public final TextView quickaccessErrorMessage;

  @NonNull
  public final Group quickaccessGroup;

  @NonNull
  public final RecyclerView quickaccessRecyclerview;

  @NonNull
  public final MaterialButton quickaccessSeeMoreButton;

  @NonNull
  public final TextView quickaccessTitleSection;

  private FragmentQuickaccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group contactGroup, @NonNull RecyclerView contactRecyclerview,
      @NonNull MaterialButton contactSeeMoreButton, @NonNull TextView contactTitleSection,
      @NonNull TextView quickaccessErrorMessage, @NonNull Group quickaccessGroup,
      @NonNull RecyclerView quickaccessRecyclerview,
      @NonNull MaterialButton quickaccessSeeMoreButton,
      @NonNull TextView quickaccessTitleSection) {
    this.rootView = rootView;
    this.contactGroup = contactGroup;
    this.contactRecyclerview = contactRecyclerview;
    this.contactSeeMoreButton = contactSeeMoreButton;
    this.contactTitleSection = contactTitleSection;
    this.quickaccessErrorMessage = quickaccessErrorMessage;
    this.quickaccessGroup = quickaccessGroup;
    this.quickaccessRecyclerview = quickaccessRecyclerview;
    this.quickaccessSeeMoreButton = quickaccessSeeMoreButton;
    this.quickaccessTitleSection = quickaccessTitleSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickaccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickaccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here. Attachment, if asked for, is the explicit addView
    // below, and bind always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_quickaccess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickaccessBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the ID into id before its lookup, so whichever break fires, id names
    // exactly the view that was not found. The block cannot complete normally because it ends in a
    // return.
    missingId: {
      // Lookups run contact section first, then quick access. If several views are missing, the
      // error names the earliest one in this order, for example contact_group before
      // quickaccess_title_section.
      id = R.id.contact_group;
      Group contactGroup = rootView.findViewById(id);
      if (contactGroup == null) {
        break missingId;
      }

      id = R.id.contact_recyclerview;
      RecyclerView contactRecyclerview = rootView.findViewById(id);
      if (contactRecyclerview == null) {
        break missingId;
      }

      id = R.id.contact_see_more_button;
      MaterialButton contactSeeMoreButton = rootView.findViewById(id);
      if (contactSeeMoreButton == null) {
        break missingId;
      }

      id = R.id.contact_title_section;
      TextView contactTitleSection = rootView.findViewById(id);
      if (contactTitleSection == null) {
        break missingId;
      }

      id = R.id.quickaccess_error_message;
      TextView quickaccessErrorMessage = rootView.findViewById(id);
      if (quickaccessErrorMessage == null) {
        break missingId;
      }

      id = R.id.quickaccess_group;
      Group quickaccessGroup = rootView.findViewById(id);
      if (quickaccessGroup == null) {
        break missingId;
      }

      id = R.id.quickaccess_recyclerview;
      RecyclerView quickaccessRecyclerview = rootView.findViewById(id);
      if (quickaccessRecyclerview == null) {
        break missingId;
      }

      id = R.id.quickaccess_see_more_button;
      MaterialButton quickaccessSeeMoreButton = rootView.findViewById(id);
      if (quickaccessSeeMoreButton == null) {
        break missingId;
      }

      id = R.id.quickaccess_title_section;
      TextView quickaccessTitleSection = rootView.findViewById(id);
      if (quickaccessTitleSection == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed. A layout whose root is not a
      // ConstraintLayout passes the ID checks and then fails here with ClassCastException.
      return new FragmentQuickaccessBinding((ConstraintLayout) rootView, contactGroup,
          contactRecyclerview, contactSeeMoreButton, contactTitleSection, quickaccessErrorMessage,
          quickaccessGroup, quickaccessRecyclerview, quickaccessSeeMoreButton,
          quickaccessTitleSection);
    }
    // getResourceName turns the numeric ID back into its package:id/name form, so the exception
    // text is readable. For example, a missing see-more button yields
    // "...:id/contact_see_more_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
