package com.melvonor.melvonor.endpoint.twitter.adapter;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;

import ly.count.android.sdk.Countly;

/**
 * TwitterViewHolder.java
 * <p>The ViewHolder for a RecyclerView.Adapter</p>
 */
public class TwitterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final AppCompatTextView title;
    private final AppCompatTextView type;
    private final AppCompatTextView start;
    private final AppCompatTextView content;
    private final AppCompatTextView retweetCount;
    private final AppCompatTextView favoriteCount;
    private final AppCompatTextView entityUrl;
    private final AppCompatTextView url;
    private final AppCompatImageView picture;

    /**
     * TwitterViewHolder constructor
     *
     * @param itemView View row
     */
    public TwitterViewHolder(final View itemView) {
        super(itemView);
        // Each id must exist in the inflated row layout. A missing picture or twitter_more view
        // makes the listener setup below throw NullPointerException.
        title = itemView.findViewById(R.id.twitter_title);
        type = itemView.findViewById(R.id.twitter_type);
        start = itemView.findViewById(R.id.twitter_start);
        picture = itemView.findViewById(R.id.twitter_picture);
        content = itemView.findViewById(R.id.twitter_content);
        url = itemView.findViewById(R.id.twitter_url);
        retweetCount = itemView.findViewById(R.id.twitter_retweet_count);
        favoriteCount = itemView.findViewById(R.id.twitter_favorite_count);
        entityUrl = itemView.findViewById(R.id.twitter_entity_url);

        // The picture and the more button share onClick. It reads the url view at click time, so a
        // recycled holder opens the link of the row it is bound to now.
        picture.setOnClickListener(this);
        itemView.findViewById(R.id.twitter_more).setOnClickListener(this);
    }

    /**
     * Method to get the title view
     *
     * @return title view
     */
    public AppCompatTextView getTitle() {
        return this.title;
    }

    /**
     * Method to get the type view
     *
     * @return type view
     */
    public AppCompatTextView getType() {
        return this.type;
    }

    /**
     * Method to get the start view
     *
     * @return start view
     */
    public AppCompatTextView getStart() {
        return this.start;
    }

    /**
     * Method to get the picture view
     *
     * @return picture view
     */
    public AppCompatImageView getPicture() {
        return this.picture;
    }

    /**
     * Method to get the content view
     *
     * @return content view
     */
    public AppCompatTextView getContent() {
        return this.content;
    }

    /**
     * Method to get the retweetCount view
     *
     * @return retweetCount view
     */
    public AppCompatTextView getRetweetCount() {
        return this.retweetCount;
    }

    /**
     * Method to get the favoriteCount view
     *
     * @return favoriteCount view
     */
    public AppCompatTextView getFavoriteCount() {
        return this.favoriteCount;
    }

    /**
     * Method to get the entityUrl view
     *
     * @return entityUrl view
     */
    public AppCompatTextView getEntityUrl() {
        return this.entityUrl;
    }

    @Override
    public void onClick(View v) {
        // The Countly event is recorded before the tab opens, for a click on either target.
        Countly.sharedInstance().events().recordEvent(new CountlyWrapper().getCountlyEndpoint(v.getContext(), v.getContext().getString(R.string.countly_twitter_link), v.getContext().getString(R.string.countly_twitter_user_link)));
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAppThemePrimary))
                .setSecondaryToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAppThemeAccent))
                .setExitAnimations(itemView.getContext(), android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .setStartAnimations(itemView.getContext(), R.anim.slide_in_right, R.anim.slide_out_left)
                .addDefaultShareMenuItem()
                .setShowTitle(true)
                .enableUrlBarHiding()
                .build();
        String twitter;
        // Text containing "http" is used as the full link. Anything else is treated as a status
        // id, so "123" opens the status path ending in "/123".
        if (getUrl().getText().toString().contains("http")) {
            twitter = getUrl().getText().toString();
        } else twitter = "https://twitter.com/example/status/" + getUrl().getText();
        customTabsIntent.launchUrl(v.getContext(), Uri.parse(twitter));
    }

    /**
     * Method to get the url view
     *
     * @return url view
     */
    public AppCompatTextView getUrl() {
        return this.url;
    }
}
