/*
 * Wraps the row_card_contact_map layout as a card root with a name text view, an address text view
 * and an image view. Inflation funnels into bind, which looks the three children up by id and
 * throws a NullPointerException naming the first one absent, so an instance always holds all
 * three.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class RowCardContactMapBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView addressContact;

  @NonNull
  public final AppCompatImageView imgContact;

  @NonNull
  public final AppCompatTextView nameContact;

  private RowCardContactMapBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView addressContact, @NonNull AppCompatImageView imgContact,
      @NonNull AppCompatTextView nameContact) {
    this.rootView = rootView;
    this.addressContact = addressContact;
    this.imgContact = imgContact;
    this.nameContact = nameContact;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCardContactMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCardContactMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_card_contact_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCardContactMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.address_contact;
      AppCompatTextView addressContact = rootView.findViewById(id);
      if (addressContact == null) {
        break missingId;
      }

      id = R.id.img_contact;
      AppCompatImageView imgContact = rootView.findViewById(id);
      if (imgContact == null) {
        break missingId;
      }

      id = R.id.name_contact;
      AppCompatTextView nameContact = rootView.findViewById(id);
      if (nameContact == null) {
        break missingId;
      }

      return new RowCardContactMapBinding((CardView) rootView, addressContact, imgContact,
          nameContact);
    }
    // Example: if only img_contact is missing, address_contact passes, id stops at
    // R.id.img_contact, and getResourceName turns it into the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
