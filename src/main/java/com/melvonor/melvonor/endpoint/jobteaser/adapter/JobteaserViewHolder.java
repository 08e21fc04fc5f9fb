/*
 * Holds the views of one offer row and makes the whole row open the offer's link in a Custom Tab.
 * The link comes from the title's tag, set by JobteaserAdapter each time it binds the row, so a
 * click reads whichever offer was bound last.
 */
package com.melvonor.melvonor.endpoint.jobteaser.adapter;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.jobteaser.JobteaserEndpoint;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;

import ly.count.android.sdk.Countly;

public class JobteaserViewHolder extends RecyclerView.ViewHolder {

    private final AppCompatTextView title;
    private final AppCompatTextView deadline;
    private final AppCompatTextView company;
    private final AppCompatTextView type;
    private final AppCompatTextView positionJob;
    private final AppCompatTextView location;
    private final AppCompatImageView logo;

    /**
     * endpointType only picks which analytics event a click records.
     */
    public JobteaserViewHolder(final View itemView, int endpointType) {
        super(itemView);
        title = itemView.findViewById(R.id.jobteaser_title);
        deadline = itemView.findViewById(R.id.jobteaser_deadline);
        company = itemView.findViewById(R.id.jobteaser_company);
        type = itemView.findViewById(R.id.jobteaser_type);
        positionJob = itemView.findViewById(R.id.jobteaser_position);
        location = itemView.findViewById(R.id.jobteaser_location);
        logo = itemView.findViewById(R.id.jobteaser_logo);

        itemView.setOnClickListener((view) -> {
            // The cast expects the tag to be a String; the adapter sets one from getLink on each
            // bind, and getLink never returns null.
            String url = (String) getTitle().getTag();
            // An empty link leaves the click without effect, neither recorded nor opened.
            if (!url.isEmpty()) {
                // The event is skipped when CountlyWrapper reports Countly unavailable; the tab
                // still opens.
                if (new CountlyWrapper().isCountlyAvailable(view.getContext())) {
                    // endpoint type 3 is the dashboard
                    if (endpointType == JobteaserEndpoint.DASHBOARD_OFFERS) {
                        Countly.sharedInstance().events().recordEvent(view.getContext().getString(R.string.countly_jobteaser_dashboard_offer));
                    } else {
                        Countly.sharedInstance().events().recordEvent(view.getContext().getString(R.string.countly_jobteaser_offers_offer));
                    }
                }
                // The tab uses the app theme colors, slides in from the right on start and back
                // out to the right on exit, adds a share item, shows the page title and hides the
                // URL bar on scroll.
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAppThemePrimary))
                        .setSecondaryToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAppThemeAccent))
                        .setExitAnimations(itemView.getContext(), android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                        .setStartAnimations(itemView.getContext(), R.anim.slide_in_right, R.anim.slide_out_left)
                        .addDefaultShareMenuItem()
                        .setShowTitle(true)
                        .enableUrlBarHiding()
                        .build();
                customTabsIntent.launchUrl(view.getContext(), Uri.parse(url));
            }
        });
    }

    /**
     * These getters expose the views, found once in the constructor, to the adapter, which fills
     * them on each bind.
     */
    public AppCompatTextView getTitle() {
        return title;
    }

    public AppCompatTextView getDeadline() {
        return deadline;
    }

    public AppCompatTextView getCompany() {
        return company;
    }

    public AppCompatTextView getType() {
        return type;
    }

    public AppCompatImageView getLogo() {
        return logo;
    }

    public AppCompatTextView getPositionJob() {
        return positionJob;
    }

    public AppCompatTextView getLocation() {
        return location;
    }
}
