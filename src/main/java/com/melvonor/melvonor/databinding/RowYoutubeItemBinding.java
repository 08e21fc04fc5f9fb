/*
 * Wraps a CardView-rooted row layout with eight required children as typed public final fields: a
 * LinearLayoutCompat, an image view and six text views. New rows come from the inflate overloads,
 * and existing trees go straight to bind. In both cases bind resolves the children by ID in
 * alphabetical order. A binding is returned only if all eight are found; otherwise the first gap
 * ends the call with a NullPointerException carrying that view's resource name.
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

/**
 * Represents the binding to the  R.layout.row_youtube_item xml file.
 */
public final class RowYoutubeItemBinding implements ViewBinding {
    /**
     * The root is kept private and read through getRoot, as ViewBinding requires.
     */
    @NonNull
    private final CardView rootView;

    /**
     * linearViewcount is a layout container, distinct from the youtubeViewcount text view; both
     * are required by bind.
     */
    @NonNull
    public final LinearLayoutCompat linearViewcount;

    @NonNull
    public final AppCompatTextView youtubeContent;

    @NonNull
    public final AppCompatImageView youtubePicture;

    @NonNull
    public final AppCompatTextView youtubeStart;

    @NonNull
    public final AppCompatTextView youtubeTitle;

    @NonNull
    public final AppCompatTextView youtubeType;

    @NonNull
    public final AppCompatTextView youtubeUrl;

    @NonNull
    public final AppCompatTextView youtubeViewcount;

    /**
     * The constructor is private and only assigns fields; bind has already checked every argument,
     * so none is null.
     */
    private RowYoutubeItemBinding(@NonNull CardView rootView,
                                  @NonNull LinearLayoutCompat linearViewcount,
                                  @NonNull AppCompatTextView youtubeContent,
                                  @NonNull AppCompatImageView youtubePicture,
                                  @NonNull AppCompatTextView youtubeStart,
                                  @NonNull AppCompatTextView youtubeTitle,
                                  @NonNull AppCompatTextView youtubeType,
                                  @NonNull AppCompatTextView youtubeUrl,
                                  @NonNull AppCompatTextView youtubeViewcount) {
        this.rootView = rootView;
        this.linearViewcount = linearViewcount;
        this.youtubeContent = youtubeContent;
        this.youtubePicture = youtubePicture;
        this.youtubeStart = youtubeStart;
        this.youtubeTitle = youtubeTitle;
        this.youtubeType = youtubeType;
        this.youtubeUrl = youtubeUrl;
        this.youtubeViewcount = youtubeViewcount;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowYoutubeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowYoutubeItemBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root while still returning the row itself.
        View root = inflater.inflate(R.layout.row_youtube_item, parent, false);
        if (attachToParent) {
            // When attachToParent is true and parent is null, this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowYoutubeItemBinding bind(@NonNull View rootView) {
        // id is updated ahead of each lookup so the code after the block can name whichever view
        // came back null.
        int id;
        missingId:
        {
            // The order runs linear_viewcount, then youtube_content through youtube_viewcount. For
            // example, with both youtube_start and youtube_url absent, youtube_start is the one
            // reported.
            id = R.id.linear_viewcount;
            LinearLayoutCompat linearViewcount = rootView.findViewById(id);
            if (linearViewcount == null) {
                break missingId;
            }

            id = R.id.youtube_content;
            AppCompatTextView youtubeContent = rootView.findViewById(id);
            if (youtubeContent == null) {
                break missingId;
            }

            id = R.id.youtube_picture;
            AppCompatImageView youtubePicture = rootView.findViewById(id);
            if (youtubePicture == null) {
                break missingId;
            }

            id = R.id.youtube_start;
            AppCompatTextView youtubeStart = rootView.findViewById(id);
            if (youtubeStart == null) {
                break missingId;
            }

            id = R.id.youtube_title;
            AppCompatTextView youtubeTitle = rootView.findViewById(id);
            if (youtubeTitle == null) {
                break missingId;
            }

            id = R.id.youtube_type;
            AppCompatTextView youtubeType = rootView.findViewById(id);
            if (youtubeType == null) {
                break missingId;
            }

            id = R.id.youtube_url;
            AppCompatTextView youtubeUrl = rootView.findViewById(id);
            if (youtubeUrl == null) {
                break missingId;
            }

            id = R.id.youtube_viewcount;
            AppCompatTextView youtubeViewcount = rootView.findViewById(id);
            if (youtubeViewcount == null) {
                break missingId;
            }

            // The cast means bind accepts only a tree whose top view is a CardView; anything else
            // throws ClassCastException here.
            return new RowYoutubeItemBinding((CardView) rootView, linearViewcount, youtubeContent,
                    youtubePicture, youtubeStart, youtubeTitle, youtubeType, youtubeUrl,
                    youtubeViewcount);
        }
        // The local string reuses the label's name missingId, which Java allows because labels and
        // variables occupy separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
