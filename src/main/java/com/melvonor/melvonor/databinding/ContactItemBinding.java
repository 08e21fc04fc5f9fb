/*
 * Binds the contact_item layout, a CardView holding an image and two text views. bind finds the
 * image, then the subtitle, then the title, stopping at the first gap. The resulting object gives
 * fixed references to all three, so callers need no further lookups.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class ContactItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView contactImageItem;

  @NonNull
  public final TextView contactSubtitleItem;

  @NonNull
  public final TextView contactTitleItem;

  private ContactItemBinding(@NonNull CardView rootView, @NonNull ImageView contactImageItem,
      @NonNull TextView contactSubtitleItem, @NonNull TextView contactTitleItem) {
    this.rootView = rootView;
    this.contactImageItem = contactImageItem;
    this.contactSubtitleItem = contactSubtitleItem;
    this.contactTitleItem = contactTitleItem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, the card is added to parent right after inflation, so the binding's
   * root is already in the hierarchy when returned.
   */
  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    // Holds the id last tried. For instance, with the image present and contact_subtitle_item
    // missing, it equals R.id.contact_subtitle_item when the block is left, and the title is never
    // searched.
    int id;
    missingId: {
      id = R.id.contact_image_item;
      ImageView contactImageItem = rootView.findViewById(id);
      if (contactImageItem == null) {
        break missingId;
      }

      id = R.id.contact_subtitle_item;
      TextView contactSubtitleItem = rootView.findViewById(id);
      if (contactSubtitleItem == null) {
        break missingId;
      }

      id = R.id.contact_title_item;
      TextView contactTitleItem = rootView.findViewById(id);
      if (contactTitleItem == null) {
        break missingId;
      }

      // The cast to CardView runs last, only when all three children were found.
      return new ContactItemBinding((CardView) rootView, contactImageItem, contactSubtitleItem,
          contactTitleItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
