/*
 * Link span that opens its URL in a Chrome Custom Tab styled with the app theme, in place of
 * URLSpan's default view intent.
 */
package com.melvonor.melvonor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.melvonor.melvonor.R;

public class CustomUrlSpan extends URLSpan {

    private static final String TAG = "CustomUrlSpan";
    /**
     * This field is transient and is not written to the Parcel, so a span recreated through
     * CREATOR has a null activity.
     */
    private transient Activity activity;

    private CustomUrlSpan(Parcel src) {
        super(src);
    }

    public static final Parcelable.Creator<CustomUrlSpan> CREATOR = new Parcelable.Creator<CustomUrlSpan>() {
        @Override
        public CustomUrlSpan createFromParcel(Parcel source) {
            return new CustomUrlSpan(source);
        }

        @Override
        public CustomUrlSpan[] newArray(int size) {
            return new CustomUrlSpan[size];
        }
    };

    public CustomUrlSpan(String url, Activity c) {
        super(url);
        this.activity = c;
    }

    @Override
    public void onClick(View widget) {
        try {
            // Toolbar colours come from the theme's colorPrimary and colorAccent, resolved through
            // Tools.colorAttribute against the clicked view's context; entry and exit use slide
            // animations.
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(widget.getContext(), Tools.colorAttribute(widget.getContext(), R.attr.colorPrimary))) //couleur du fond de la toolbar
                    .setSecondaryToolbarColor(ContextCompat.getColor(widget.getContext(), Tools.colorAttribute(widget.getContext(), R.attr.colorAccent)))
                    .setExitAnimations(widget.getContext(), android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .setStartAnimations(widget.getContext(), R.anim.slide_in_right, R.anim.slide_out_left)
                    .addDefaultShareMenuItem()
                    .setShowTitle(true)
                    .enableUrlBarHiding()
                    .build();
            String url = getURL();
            // The tab is launched from the stored activity; the widget's context is used only for
            // styling.
            customTabsIntent.launchUrl(activity, Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "onClick: ", e);
        }
    }
}
