/*
 * Caches the views of one video row and opens that row's link when it is tapped. The constructor
 * looks up every child view once by id, and the adapter later fills them through the getters. The
 * click listener reads back whatever text the adapter last placed in the url view, so the link
 * follows the currently bound item.
 */
package com.melvonor.melvonor.endpoint.youtube.adapter;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;

import ly.count.android.sdk.Countly;

public class YoutubeViewHolder extends RecyclerView.ViewHolder {

    private final AppCompatTextView title;
    private final AppCompatTextView type;
    private final AppCompatTextView start;
    private final AppCompatImageView picture;
    private final AppCompatTextView content;
    private final AppCompatTextView url;
    private final AppCompatTextView viewcount;
    private final LinearLayoutCompat linearViewcount;

    public YoutubeViewHolder(final View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.youtube_title);
        type = itemView.findViewById(R.id.youtube_type);
        start = itemView.findViewById(R.id.youtube_start);
        picture = itemView.findViewById(R.id.youtube_picture);
        content = itemView.findViewById(R.id.youtube_content);
        url = itemView.findViewById(R.id.youtube_url);
        linearViewcount = itemView.findViewById(R.id.linear_viewcount);
        viewcount = itemView.findViewById(R.id.youtube_viewcount);


        // Each tap first records an analytics event through Countly, built by CountlyWrapper from
        // two string resources, and then launches the page.
        itemView.setOnClickListener(view -> {

            Countly.sharedInstance().events().recordEvent(
                    new CountlyWrapper().getCountlyEndpoint(view.getContext(),
                    view.getContext().getString(R.string.countly_youtube_link),
                    view.getContext().getString(R.string.countly_youtube_user_link)));

            // A custom tab styled with the app's theme colors, slide animations on entry and exit,
            // a share menu item, the page title and a URL bar that hides on scroll.
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAppThemePrimary))
                    .setSecondaryToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAppThemeAccent))
                    .setExitAnimations(itemView.getContext(), android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .setStartAnimations(itemView.getContext(), R.anim.slide_in_right, R.anim.slide_out_left)
                    .addDefaultShareMenuItem()
                    .setShowTitle(true)
                    .enableUrlBarHiding()
                    .build();

            // The address comes from the displayed text rather than a stored item, so it is only
            // correct once the adapter has bound the row.
            String get_url = String.valueOf(getUrl().getText());
            customTabsIntent.launchUrl(itemView.getContext(), Uri.parse(get_url));

        });
    }

    /**
     * Read by the click listener as well as by the adapter.
     */
    public AppCompatTextView getUrl() {
        return url;
    }

    public AppCompatTextView getTitle() {
        return title;
    }

    public AppCompatTextView getType() {
        return type;
    }

    public AppCompatTextView getStart() {
        return start;
    }

    public AppCompatImageView getPicture() {
        return picture;
    }

    public AppCompatTextView getContent() {
        return content;
    }

    public AppCompatTextView getViewcount() {
        return viewcount;
    }

    public LinearLayoutCompat getLinearViewcount() {
        return linearViewcount;
    }
}
