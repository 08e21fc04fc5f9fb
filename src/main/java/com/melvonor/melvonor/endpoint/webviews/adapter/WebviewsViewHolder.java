/*
 * Holds the views of one web-view card and opens the card's link in a Custom Tab when it is
 * tapped. The constructor looks up the child views once and registers the holder as the click
 * listener for the whole row. On a tap it records an analytics event, builds a Custom Tab using
 * the app's theme colors, and launches the URL the adapter stored as the title's tag.
 */
package com.melvonor.melvonor.endpoint.webviews.adapter;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;

import ly.count.android.sdk.Countly;

public class WebviewsViewHolder extends RecyclerView.ViewHolder
  implements View.OnClickListener {

  private final AppCompatTextView title;
  private final AppCompatTextView description;
  private final AppCompatImageView picture;
  private final AppCompatImageView foreground;
  private final CardView cardView;

  private static final String TAG = WebviewsViewHolder.class.getSimpleName();

  public WebviewsViewHolder(final View itemView) {
    super(itemView);
    title = itemView.findViewById(R.id.title_text);
    description = itemView.findViewById(R.id.description);
    picture = itemView.findViewById(R.id.collapsing_image);
    foreground = itemView.findViewById(R.id.categories_picture_foreground);
    cardView = itemView.findViewById(R.id.categories_card);
    // Taps anywhere on the row reach onClick, not only taps on the title.
    itemView.setOnClickListener(this);
  }

  public AppCompatTextView getTitle() {
    return title;
  }

  public AppCompatImageView getPicture() {
    return picture;
  }

  public AppCompatImageView getForeground() {
    return foreground;
  }

  public CardView getCardView() {
    return cardView;
  }

  public AppCompatTextView getDescription() {
    return description;
  }

  @Override
  public void onClick(View v) {
    // The event is recorded before the tab opens, so it is counted even if the launch then fails.
    Countly.sharedInstance().events().recordEvent(v.getContext().getString(R.string.countly_webviews_detail));
    /**
     * Open link in Custom Tabs
     */
    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
      .setToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAppThemePrimary))
      .setSecondaryToolbarColor(
        ContextCompat.getColor(itemView.getContext(), R.color.colorAppThemeAccent))
      .setExitAnimations(
        itemView.getContext(), android.R.anim.slide_in_left, android.R.anim.slide_out_right)
      .setStartAnimations(
        itemView.getContext(), R.anim.slide_in_right, R.anim.slide_out_left)
      .addDefaultShareMenuItem()
      .setShowTitle(true)
      .enableUrlBarHiding()
      .build();

    // Reads the URL the adapter set as the title's tag during binding. An unset tag becomes the
    // text "null".
    String url = String.valueOf(title.getTag());
    customTabsIntent.launchUrl(v.getContext(), Uri.parse(url));
  }
}
