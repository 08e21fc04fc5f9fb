/*
 * Binds the activity_detail_planning layout to typed, non-null references. The layout has a
 * CoordinatorLayout root with a collapsing app bar, a floating action button and several label
 * rows. Callers either inflate the layout through one of the two inflate methods, which both end
 * in bind, or call bind directly on a view that is already inflated. bind looks up each of the
 * twenty child views by ID, stops at the first one that is absent and throws. A returned binding
 * therefore always holds every view, and the instance keeps no state beyond these references.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityDetailPlanningBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a CoordinatorLayout
   * so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView collapsingImage;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final LinearLayoutCompat descriptionRow;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayoutCompat linkRow;

  @NonNull
  public final AppCompatTextView linkTitle;

  @NonNull
  public final LinearLayoutCompat lmsRow;

  @NonNull
  public final AppCompatTextView lmsTitle;

  @NonNull
  public final LinearLayoutCompat locationsRow;

  @NonNull
  public final AppCompatTextView locationsText;

  @NonNull
  public final LinearLayoutCompat teachersRow;

  @NonNull
  public final AppCompatTextView teachersText;

  @NonNull
  public final LinearLayoutCompat timeRow;

  @NonNull
  public final AppCompatTextView timeText;

  /**
   * Unlike the other fields ending in Row, this one is a CardView, so code that toggles or styles
   * the rows together must not assume a LinearLayoutCompat here.
   */
  @NonNull
  public final CardView timezoneRow;

  @NonNull
  public final AppCompatTextView timezoneText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before this runs.
   */
  private ActivityDetailPlanningBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView collapsingImage,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull LinearLayoutCompat descriptionRow, @NonNull AppCompatTextView descriptionText,
      @NonNull FloatingActionButton fab, @NonNull LinearLayoutCompat linkRow,
      @NonNull AppCompatTextView linkTitle, @NonNull LinearLayoutCompat lmsRow,
      @NonNull AppCompatTextView lmsTitle, @NonNull LinearLayoutCompat locationsRow,
      @NonNull AppCompatTextView locationsText, @NonNull LinearLayoutCompat teachersRow,
      @NonNull AppCompatTextView teachersText, @NonNull LinearLayoutCompat timeRow,
      @NonNull AppCompatTextView timeText, @NonNull CardView timezoneRow,
      @NonNull AppCompatTextView timezoneText, @NonNull AppCompatTextView titleText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingImage = collapsingImage;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.descriptionRow = descriptionRow;
    this.descriptionText = descriptionText;
    this.fab = fab;
    this.linkRow = linkRow;
    this.linkTitle = linkTitle;
    this.lmsRow = lmsRow;
    this.lmsTitle = lmsTitle;
    this.locationsRow = locationsRow;
    this.locationsText = locationsText;
    this.teachersRow = teachersRow;
    this.teachersText = teachersText;
    this.timeRow = timeRow;
    this.timeText = timeText;
    this.timezoneRow = timezoneRow;
    this.timezoneText = timezoneText;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityDetailPlanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent needs a non-null parent, because parent.addView is called on
   * it directly.
   */
  @NonNull
  public static ActivityDetailPlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so a given parent only supplies layout params. Attaching
    // through the inflater would return the parent instead of the layout root, and bind needs the
    // root to cast it.
    View root = inflater.inflate(R.layout.activity_detail_planning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all twenty IDs, but the view itself must be a
   * CoordinatorLayout or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ActivityDetailPlanningBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID that failed,
    // which the error path reports.
    int id;
    // Each lookup sets id first, then breaks out of this block on null, so reaching the return
    // means all twenty lookups succeeded. Lookups run in field order, so when several views are
    // absent the first one checked is reported: with both fab and toolbar absent, the message
    // names fab.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_image;
      AppCompatImageView collapsingImage = rootView.findViewById(id);
      if (collapsingImage == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.description_row;
      LinearLayoutCompat descriptionRow = rootView.findViewById(id);
      if (descriptionRow == null) {
        break missingId;
      }

      id = R.id.description_text;
      AppCompatTextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.link_row;
      LinearLayoutCompat linkRow = rootView.findViewById(id);
      if (linkRow == null) {
        break missingId;
      }

      id = R.id.link_title;
      AppCompatTextView linkTitle = rootView.findViewById(id);
      if (linkTitle == null) {
        break missingId;
      }

      id = R.id.lms_row;
      LinearLayoutCompat lmsRow = rootView.findViewById(id);
      if (lmsRow == null) {
        break missingId;
      }

      id = R.id.lms_title;
      AppCompatTextView lmsTitle = rootView.findViewById(id);
      if (lmsTitle == null) {
        break missingId;
      }

      id = R.id.locations_row;
      LinearLayoutCompat locationsRow = rootView.findViewById(id);
      if (locationsRow == null) {
        break missingId;
      }

      id = R.id.locations_text;
      AppCompatTextView locationsText = rootView.findViewById(id);
      if (locationsText == null) {
        break missingId;
      }

      id = R.id.teachers_row;
      LinearLayoutCompat teachersRow = rootView.findViewById(id);
      if (teachersRow == null) {
        break missingId;
      }

      id = R.id.teachers_text;
      AppCompatTextView teachersText = rootView.findViewById(id);
      if (teachersText == null) {
        break missingId;
      }

      id = R.id.time_row;
      LinearLayoutCompat timeRow = rootView.findViewById(id);
      if (timeRow == null) {
        break missingId;
      }

      id = R.id.time_text;
      AppCompatTextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.timezone_row;
      CardView timezoneRow = rootView.findViewById(id);
      if (timezoneRow == null) {
        break missingId;
      }

      id = R.id.timezone_text;
      AppCompatTextView timezoneText = rootView.findViewById(id);
      if (timezoneText == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens only after all lookups, so a layout with an absent child reports the
      // ID problem before any cast failure can occur.
      return new ActivityDetailPlanningBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingImage, collapsingToolbarLayout, descriptionRow, descriptionText, fab, linkRow,
          linkTitle, lmsRow, lmsTitle, locationsRow, locationsText, teachersRow, teachersText,
          timeRow, timeText, timezoneRow, timezoneText, titleText, toolbar);
    }
    // getResourceName gives the ID in package:type/entry form, for example ending in id/toolbar
    // when the toolbar lookup failed. It throws Resources.NotFoundException if the ID is unknown
    // to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
