/*
 * Exposes the ten required children of a CardView-rooted row layout as typed public final fields:
 * eight text views, one image view and one button. Both inflate overloads inflate row_twitter_item
 * without letting the inflater attach it, optionally add it to the parent by hand, and then
 * delegate to bind. bind walks the ten IDs in a fixed alphabetical order and returns a binding
 * only when every one resolves. The first ID that resolves to nothing stops the walk and is
 * reported by name in a NullPointerException.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

/**
 * Represents the binding to the  R.layout.row_twitter_item xml file.
 */
public final class RowTwitterItemBinding implements ViewBinding {
    /**
     * The root is private and read through getRoot, as ViewBinding requires.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatTextView twitterContent;

    @NonNull
    public final AppCompatTextView twitterEntityUrl;

    @NonNull
    public final AppCompatTextView twitterFavoriteCount;

    /**
     * twitterMore is the layout's only button, so it is the view a click listener would be set on.
     */
    @NonNull
    public final AppCompatButton twitterMore;

    @NonNull
    public final AppCompatImageView twitterPicture;

    @NonNull
    public final AppCompatTextView twitterRetweetCount;

    @NonNull
    public final AppCompatTextView twitterStart;

    @NonNull
    public final AppCompatTextView twitterTitle;

    @NonNull
    public final AppCompatTextView twitterType;

    @NonNull
    public final AppCompatTextView twitterUrl;

    /**
     * The constructor is private and does plain assignment; bind is the only place that constructs
     * this class, and it does so only after all ten non-null checks pass.
     */
    private RowTwitterItemBinding(@NonNull CardView rootView,
                                  @NonNull AppCompatTextView twitterContent,
                                  @NonNull AppCompatTextView twitterEntityUrl,
                                  @NonNull AppCompatTextView twitterFavoriteCount,
                                  @NonNull AppCompatButton twitterMore,
                                  @NonNull AppCompatImageView twitterPicture,
                                  @NonNull AppCompatTextView twitterRetweetCount,
                                  @NonNull AppCompatTextView twitterStart,
                                  @NonNull AppCompatTextView twitterTitle,
                                  @NonNull AppCompatTextView twitterType,
                                  @NonNull AppCompatTextView twitterUrl) {
        this.rootView = rootView;
        this.twitterContent = twitterContent;
        this.twitterEntityUrl = twitterEntityUrl;
        this.twitterFavoriteCount = twitterFavoriteCount;
        this.twitterMore = twitterMore;
        this.twitterPicture = twitterPicture;
        this.twitterRetweetCount = twitterRetweetCount;
        this.twitterStart = twitterStart;
        this.twitterTitle = twitterTitle;
        this.twitterType = twitterType;
        this.twitterUrl = twitterUrl;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowTwitterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowTwitterItemBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the row itself; parent, if given, is
        // used only to build the root's layout params.
        View root = inflater.inflate(R.layout.row_twitter_item, parent, false);
        if (attachToParent) {
            // Attaching requires a non-null parent; otherwise this line throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowTwitterItemBinding bind(@NonNull View rootView) {
        // id is set before each findViewById so that the code after the labeled block knows which
        // lookup failed.
        int id;
        missingId:
        {
            // Lookups go from content to url in alphabetical order. For example, if favorite_count
            // and picture were both absent, favorite_count would be the one reported.
            id = R.id.twitter_content;
            AppCompatTextView twitterContent = rootView.findViewById(id);
            if (twitterContent == null) {
                break missingId;
            }

            id = R.id.twitter_entity_url;
            AppCompatTextView twitterEntityUrl = rootView.findViewById(id);
            if (twitterEntityUrl == null) {
                break missingId;
            }

            id = R.id.twitter_favorite_count;
            AppCompatTextView twitterFavoriteCount = rootView.findViewById(id);
            if (twitterFavoriteCount == null) {
                break missingId;
            }

            id = R.id.twitter_more;
            // The button lookup is typed AppCompatButton, so this ID must be on an AppCompatButton
            // or a subclass.
            AppCompatButton twitterMore = rootView.findViewById(id);
            if (twitterMore == null) {
                break missingId;
            }

            id = R.id.twitter_picture;
            AppCompatImageView twitterPicture = rootView.findViewById(id);
            if (twitterPicture == null) {
                break missingId;
            }

            id = R.id.twitter_retweet_count;
            AppCompatTextView twitterRetweetCount = rootView.findViewById(id);
            if (twitterRetweetCount == null) {
                break missingId;
            }

            id = R.id.twitter_start;
            AppCompatTextView twitterStart = rootView.findViewById(id);
            if (twitterStart == null) {
                break missingId;
            }

            id = R.id.twitter_title;
            AppCompatTextView twitterTitle = rootView.findViewById(id);
            if (twitterTitle == null) {
                break missingId;
            }

            id = R.id.twitter_type;
            AppCompatTextView twitterType = rootView.findViewById(id);
            if (twitterType == null) {
                break missingId;
            }

            id = R.id.twitter_url;
            AppCompatTextView twitterUrl = rootView.findViewById(id);
            if (twitterUrl == null) {
                break missingId;
            }

            // The cast requires a CardView at the top of the tree passed in; a different root
            // throws ClassCastException here.
            return new RowTwitterItemBinding((CardView) rootView, twitterContent, twitterEntityUrl,
                    twitterFavoriteCount, twitterMore, twitterPicture, twitterRetweetCount,
                    twitterStart, twitterTitle, twitterType, twitterUrl);
        }
        // The label and this local string are both called missingId without conflict, because Java
        // keeps labels apart from variable names.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
