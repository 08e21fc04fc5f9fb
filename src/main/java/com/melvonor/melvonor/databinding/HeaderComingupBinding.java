/*
 * Wraps the header_comingup layout: a LinearLayoutCompat root with a date text and a header text.
 * inflate builds the tree and hands it to bind. bind requires both text views to exist and throws
 * with the missing view's resource name otherwise. The root is exposed only through getRoot.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class HeaderComingupBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView dateHeader;

  @NonNull
  public final AppCompatTextView textHeader;

  private HeaderComingupBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView dateHeader, @NonNull AppCompatTextView textHeader) {
    this.rootView = rootView;
    this.dateHeader = dateHeader;
    this.textHeader = textHeader;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderComingupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderComingupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. When attachToParent is true, the addView below does
    // it, so the root is added at most once.
    View root = inflater.inflate(R.layout.header_comingup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderComingupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // date_header is looked up before text_header. When both are absent, the error reports
      // date_header.
      id = R.id.date_header;
      AppCompatTextView dateHeader = rootView.findViewById(id);
      if (dateHeader == null) {
        break missingId;
      }

      id = R.id.text_header;
      AppCompatTextView textHeader = rootView.findViewById(id);
      if (textHeader == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat. The cast runs only after both lookups succeed, so a
      // missing ID is reported before any type mismatch.
      return new HeaderComingupBinding((LinearLayoutCompat) rootView, dateHeader, textHeader);
    }
    // id still holds the ID whose lookup returned null. getResourceName maps it back to a name
    // such as package:id/text_header for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
