/*
 * Holds the views of one post row and opens the post in a Custom Tab when its picture or "more"
 * view is tapped. The constructor looks each view up once, and FacebookAdapter fills them through
 * the getters on every bind. onClick records a Countly event, then builds the tab address from the
 * current text of the url view, so it follows whatever the adapter bound last.
 */
package com.melvonor.melvonor.endpoint.facebook.adapter;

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

public class FacebookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    
    private final AppCompatTextView title;
    private final AppCompatTextView type;
    private final AppCompatTextView start;
    private final AppCompatImageView picture;
    private final AppCompatTextView content;
    private final AppCompatTextView url;
    private final AppCompatTextView externalLink;
    private final AppCompatTextView likeCount;
    private final AppCompatTextView shareCount;
    
    public FacebookViewHolder(final View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.facebook_title);
        type = itemView.findViewById(R.id.facebook_type);
        start = itemView.findViewById(R.id.facebook_start);
        picture = itemView.findViewById(R.id.facebook_picture);
        content = itemView.findViewById(R.id.facebook_content);
        url = itemView.findViewById(R.id.facebook_url);
        externalLink = itemView.findViewById(R.id.facebook_externalLink);
        likeCount = itemView.findViewById(R.id.facebook_likeCount);
        shareCount = itemView.findViewById(R.id.facebook_shareCount);
        // Both views share this holder as listener, so tapping either one does the same thing.
        picture.setOnClickListener(this);
        View showMore = itemView.findViewById(R.id.facebook_more);
        showMore.setOnClickListener(this);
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
    
    public AppCompatTextView getExternalLink() {
        return externalLink;
    }
    
    public AppCompatTextView getLikeCount() {
        return likeCount;
    }
    
    public AppCompatTextView getShareCount() {
        return shareCount;
    }
    
    @Override
    public void onClick(View v) {
        // CountlyWrapper builds the event from the two string resources, and it is recorded on the
        // shared Countly instance before the tab is built.
        Countly.sharedInstance().events().recordEvent(new CountlyWrapper().getCountlyEndpoint(v.getContext(), v.getContext().getString(R.string.countly_facebook_link), v.getContext().getString(R.string.countly_facebook_user_link)));
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent;
        // Toolbar colors come from the app theme; the exit animations use platform slide resources
        // and the start animations use the app's own.
        builder.setToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAppThemePrimary));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAppThemeAccent));
        builder.setExitAnimations(itemView.getContext(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        builder.setStartAnimations(itemView.getContext(), R.anim.slide_in_right, R.anim.slide_out_left);
        builder.addDefaultShareMenuItem();
        builder.setShowTitle(true);
        builder.enableUrlBarHiding();
        customTabsIntent = builder.build();
        // Example: url text "12345" opens the fixed Facebook address with "12345" after the '?',
        // and empty url text leaves nothing after it.
        String id = String.valueOf(getUrl().getText());
        customTabsIntent.launchUrl(v.getContext(), Uri.parse("https://www.facebook.com/n/?" + id));
    }
    
    public AppCompatTextView getUrl() {
        return url;
    }
}
