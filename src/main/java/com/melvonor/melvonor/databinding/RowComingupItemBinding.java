/*
 * Wraps the row_comingup_item layout: a LinearLayoutCompat root holding a card, five text views
 * and three image views. Inflation always ends in bind, which searches the root's subtree for the
 * nine children in a fixed order. On the first one not found it throws a NullPointerException
 * carrying that id's resource name. Only when all nine are present does the private constructor
 * run, so the public fields are non-null on every instance.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class RowComingupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Found by id inside the root, so it is a distinct view from getRoot().
   */
  @NonNull
  public final CardView comingupCard;

  @NonNull
  public final AppCompatTextView comingupEnd;

  @NonNull
  public final AppCompatTextView comingupPlace;

  @NonNull
  public final AppCompatTextView comingupStart;

  @NonNull
  public final AppCompatTextView comingupTeacher;

  @NonNull
  public final AppCompatTextView comingupTitle;

  @NonNull
  public final AppCompatImageView imagePlanning;

  @NonNull
  public final AppCompatImageView linkLms;

  @NonNull
  public final AppCompatImageView linkVisio;

  /**
   * Private, so instances come only from bind, which has checked all nine views non-null.
   */
  private RowComingupItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CardView comingupCard, @NonNull AppCompatTextView comingupEnd,
      @NonNull AppCompatTextView comingupPlace, @NonNull AppCompatTextView comingupStart,
      @NonNull AppCompatTextView comingupTeacher, @NonNull AppCompatTextView comingupTitle,
      @NonNull AppCompatImageView imagePlanning, @NonNull AppCompatImageView linkLms,
      @NonNull AppCompatImageView linkVisio) {
    this.rootView = rootView;
    this.comingupCard = comingupCard;
    this.comingupEnd = comingupEnd;
    this.comingupPlace = comingupPlace;
    this.comingupStart = comingupStart;
    this.comingupTeacher = comingupTeacher;
    this.comingupTitle = comingupTitle;
    this.imagePlanning = imagePlanning;
    this.linkLms = linkLms;
    this.linkVisio = linkVisio;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowComingupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowComingupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the returned view is the inflated row rather than parent.
    // Attaching, when requested, is done next and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_comingup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowComingupItemBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks out of this block on a miss; id keeps the last id tried, which is exactly
    // the view reported below.
    missingId: {
      id = R.id.comingup_card;
      CardView comingupCard = rootView.findViewById(id);
      if (comingupCard == null) {
        break missingId;
      }

      id = R.id.comingup_end;
      AppCompatTextView comingupEnd = rootView.findViewById(id);
      if (comingupEnd == null) {
        break missingId;
      }

      id = R.id.comingup_place;
      AppCompatTextView comingupPlace = rootView.findViewById(id);
      if (comingupPlace == null) {
        break missingId;
      }

      id = R.id.comingup_start;
      AppCompatTextView comingupStart = rootView.findViewById(id);
      if (comingupStart == null) {
        break missingId;
      }

      id = R.id.comingup_teacher;
      AppCompatTextView comingupTeacher = rootView.findViewById(id);
      if (comingupTeacher == null) {
        break missingId;
      }

      id = R.id.comingup_title;
      AppCompatTextView comingupTitle = rootView.findViewById(id);
      if (comingupTitle == null) {
        break missingId;
      }

      id = R.id.image_planning;
      AppCompatImageView imagePlanning = rootView.findViewById(id);
      if (imagePlanning == null) {
        break missingId;
      }

      id = R.id.link_lms;
      AppCompatImageView linkLms = rootView.findViewById(id);
      if (linkLms == null) {
        break missingId;
      }

      id = R.id.link_visio;
      AppCompatImageView linkVisio = rootView.findViewById(id);
      if (linkVisio == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // LinearLayoutCompat, but only after all nine lookups succeed.
      return new RowComingupItemBinding((LinearLayoutCompat) rootView, comingupCard, comingupEnd,
          comingupPlace, comingupStart, comingupTeacher, comingupTitle, imagePlanning, linkLms,
          linkVisio);
    }
    // Example: with comingup_teacher absent, the card and the end, place and start texts pass, id
    // is R.id.comingup_teacher, and that name ends the message. Later ids such as link_visio are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
