/*
 * Gives typed access to the CardView root of the dayview_event_layout resource and its four
 * required children: two text views and two image views. inflate builds the view tree and passes
 * it to bind. bind looks up each child by ID and builds the holder only when all four are found;
 * otherwise it throws, naming the first ID it could not find.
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

public final class DayviewEventLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatImageView imagePlanning;

  @NonNull
  public final AppCompatImageView linkVisio;

  @NonNull
  public final AppCompatTextView title;

  private DayviewEventLayoutBinding(@NonNull CardView rootView, @NonNull AppCompatTextView content,
      @NonNull AppCompatImageView imagePlanning, @NonNull AppCompatImageView linkVisio,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.imagePlanning = imagePlanning;
    this.linkVisio = linkVisio;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DayviewEventLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayviewEventLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dayview_event_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayviewEventLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID searched last, so a null lookup breaks out with that ID for the error
    // below; lookups run in a fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.content;
      AppCompatTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image_planning;
      AppCompatImageView imagePlanning = rootView.findViewById(id);
      if (imagePlanning == null) {
        break missingId;
      }

      id = R.id.link_visio;
      AppCompatImageView linkVisio = rootView.findViewById(id);
      if (linkVisio == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to CardView without a check, so a layout whose top view has another type
      // fails here with ClassCastException.
      return new DayviewEventLayoutBinding((CardView) rootView, content, imagePlanning, linkVisio,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
