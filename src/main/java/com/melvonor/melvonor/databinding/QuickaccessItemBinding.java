/*
 * Wraps the quickaccess_item layout, a CardView holding a title and three action buttons:
 * location, mail and phone. inflate inflates without attaching, optionally adds the root to the
 * parent, and calls bind. bind checks the four child IDs in order and fails on the first one
 * absent. The binding is inflated per item, so each instance owns the views of one card.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.google.android.material.button.MaterialButton;

public final class QuickaccessItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The three button fields share the type MaterialButton and differ only by layout ID. Each must
   * exist for the binding to be built.
   */
  @NonNull
  public final MaterialButton quickaccessLocationButtonItem;

  @NonNull
  public final MaterialButton quickaccessMailButtonItem;

  @NonNull
  public final MaterialButton quickaccessPhoneButtonItem;

  @NonNull
  public final TextView quickaccessTitleItem;

  private QuickaccessItemBinding(@NonNull CardView rootView,
      @NonNull MaterialButton quickaccessLocationButtonItem,
      @NonNull MaterialButton quickaccessMailButtonItem,
      @NonNull MaterialButton quickaccessPhoneButtonItem,
      @NonNull TextView quickaccessTitleItem) {
    this.rootView = rootView;
    this.quickaccessLocationButtonItem = quickaccessLocationButtonItem;
    this.quickaccessMailButtonItem = quickaccessMailButtonItem;
    this.quickaccessPhoneButtonItem = quickaccessPhoneButtonItem;
    this.quickaccessTitleItem = quickaccessTitleItem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickaccessItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickaccessItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so a given parent only shapes layout params. Adding the card to the parent
    // is done explicitly below.
    View root = inflater.inflate(R.layout.quickaccess_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickaccessItemBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup the ID is stored in id, so a break always leaves id naming the missing
    // view. The block exits only through a return or a break.
    missingId: {
      // Lookup order is location, mail, phone, then title. A layout missing both the phone button
      // and the title reports quickaccess_phone_button_item.
      id = R.id.quickaccess_location_button_item;
      MaterialButton quickaccessLocationButtonItem = rootView.findViewById(id);
      if (quickaccessLocationButtonItem == null) {
        break missingId;
      }

      id = R.id.quickaccess_mail_button_item;
      MaterialButton quickaccessMailButtonItem = rootView.findViewById(id);
      if (quickaccessMailButtonItem == null) {
        break missingId;
      }

      id = R.id.quickaccess_phone_button_item;
      MaterialButton quickaccessPhoneButtonItem = rootView.findViewById(id);
      if (quickaccessPhoneButtonItem == null) {
        break missingId;
      }

      id = R.id.quickaccess_title_item;
      TextView quickaccessTitleItem = rootView.findViewById(id);
      if (quickaccessTitleItem == null) {
        break missingId;
      }

      // The CardView cast happens only after all four children are found. A different root type
      // passes the ID checks and then throws ClassCastException here.
      return new QuickaccessItemBinding((CardView) rootView, quickaccessLocationButtonItem,
          quickaccessMailButtonItem, quickaccessPhoneButtonItem, quickaccessTitleItem);
    }
    // getResourceName maps the failing numeric ID to package:id/name form, so the exception reads,
    // for example, "Missing required view with ID: ...:id/quickaccess_mail_button_item".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
