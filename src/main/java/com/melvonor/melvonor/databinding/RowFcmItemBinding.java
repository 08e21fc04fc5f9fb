/*
 * Binds a row_fcm_item tree, rooted in a LinearLayoutCompat, to seven child views: an image, five
 * text views and one plain View. inflate creates the tree, can attach it to a parent, and hands
 * the root to bind. bind checks the ids in a fixed order and throws at the first one missing.
 * Otherwise it stores every view in final public fields for callers to fill.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class RowFcmItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView fcmCircleColor;

  @NonNull
  public final AppCompatTextView fcmContent;

  @NonNull
  public final AppCompatTextView fcmDate;

  @NonNull
  public final AppCompatTextView fcmResponse;

  @NonNull
  public final AppCompatTextView fcmTime;

  @NonNull
  public final AppCompatTextView fcmTitle;

  /**
   * Typed as plain View, so a view of any class under fcm_view satisfies bind. Only the View API
   * is available through this field.
   */
  @NonNull
  public final View fcmView;

  /**
   * Private. Instances come only from bind, after all seven lookups succeed.
   */
  private RowFcmItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView fcmCircleColor, @NonNull AppCompatTextView fcmContent,
      @NonNull AppCompatTextView fcmDate, @NonNull AppCompatTextView fcmResponse,
      @NonNull AppCompatTextView fcmTime, @NonNull AppCompatTextView fcmTitle,
      @NonNull View fcmView) {
    this.rootView = rootView;
    this.fcmCircleColor = fcmCircleColor;
    this.fcmContent = fcmContent;
    this.fcmDate = fcmDate;
    this.fcmResponse = fcmResponse;
    this.fcmTime = fcmTime;
    this.fcmTitle = fcmTitle;
    this.fcmView = fcmView;
  }

  /**
   * Returns the LinearLayoutCompat that bind cast from the view it was given.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFcmItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFcmItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, supplies layout parameters, but the root is not attached yet. With
    // attachToParent true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.row_fcm_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFcmItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    // Lookups run in this order: circle color, content, date, response, time, title, then view.
    // That order decides which id an error names.
    missingId: {
      id = R.id.fcm_circle_color;
      AppCompatImageView fcmCircleColor = rootView.findViewById(id);
      if (fcmCircleColor == null) {
        break missingId;
      }

      id = R.id.fcm_content;
      AppCompatTextView fcmContent = rootView.findViewById(id);
      if (fcmContent == null) {
        break missingId;
      }

      id = R.id.fcm_date;
      AppCompatTextView fcmDate = rootView.findViewById(id);
      if (fcmDate == null) {
        break missingId;
      }

      id = R.id.fcm_response;
      AppCompatTextView fcmResponse = rootView.findViewById(id);
      if (fcmResponse == null) {
        break missingId;
      }

      id = R.id.fcm_time;
      AppCompatTextView fcmTime = rootView.findViewById(id);
      if (fcmTime == null) {
        break missingId;
      }

      id = R.id.fcm_title;
      AppCompatTextView fcmTitle = rootView.findViewById(id);
      if (fcmTitle == null) {
        break missingId;
      }

      id = R.id.fcm_view;
      View fcmView = rootView.findViewById(id);
      if (fcmView == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a LinearLayoutCompat, and is reached
      // only after every child is found.
      return new RowFcmItemBinding((LinearLayoutCompat) rootView, fcmCircleColor, fcmContent,
          fcmDate, fcmResponse, fcmTime, fcmTitle, fcmView);
    }
    // Example: if only fcm_time is absent, the lookups stop after fcm_response and the message
    // ends in "id/fcm_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
