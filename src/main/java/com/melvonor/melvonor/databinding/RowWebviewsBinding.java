/*
 * Binds a CardView-rooted row layout to its children, exposed as public final fields, with bind as
 * the only place a binding is built. The inflate overloads create the row, optionally attach it by
 * hand, and then call bind. Unlike the other fields, categoriesCard is not looked up by ID: it is
 * the root itself, so categoriesCard and getRoot() return the same object. The four other children
 * are found in a fixed order, and the first one missing ends bind with NullPointerException naming
 * it.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

/**
 * Represents the binding to the  R.layout.row_webviews xml file.
 */
public final class RowWebviewsBinding implements ViewBinding {
    /**
     * The root is held privately for getRoot; categoriesCard refers to the same object.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView categoriesCard;

    @NonNull
    public final AppCompatImageView categoriesPictureForeground;

    @NonNull
    public final AppCompatImageView collapsingImage;

    @NonNull
    public final AppCompatTextView description;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * The constructor is private, so every instance is created by bind with non-null views.
     */
    private RowWebviewsBinding(@NonNull CardView rootView,
                               @NonNull CardView categoriesCard,
                               @NonNull AppCompatImageView categoriesPictureForeground,
                               @NonNull AppCompatImageView collapsingImage,
                               @NonNull AppCompatTextView description,
                               @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.categoriesCard = categoriesCard;
        this.categoriesPictureForeground = categoriesPictureForeground;
        this.collapsingImage = collapsingImage;
        this.description = description;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowWebviewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowWebviewsBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The inflater never attaches here, so the returned view is the row and not the parent,
        // which bind needs.
        View root = inflater.inflate(R.layout.row_webviews, parent, false);
        if (attachToParent) {
            // This path needs a non-null parent; a null one makes addView throw
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowWebviewsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // categoriesCard needs no lookup because it is the root. A root that is not a CardView
            // throws ClassCastException here, before any child is searched for.
            CardView categoriesCard = (CardView) rootView;

            // The children are checked in alphabetical order: categories_picture_foreground,
            // collapsing_image, description, title_text. Only the first missing one is reported.
            id = R.id.categories_picture_foreground;
            AppCompatImageView categoriesPictureForeground = rootView.findViewById(id);
            if (categoriesPictureForeground == null) {
                break missingId;
            }

            id = R.id.collapsing_image;
            AppCompatImageView collapsingImage = rootView.findViewById(id);
            if (collapsingImage == null) {
                break missingId;
            }

            id = R.id.description;
            AppCompatTextView description = rootView.findViewById(id);
            if (description == null) {
                break missingId;
            }

            id = R.id.title_text;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // This repeats the same cast as categoriesCard, so both constructor arguments refer to
            // one object.
            return new RowWebviewsBinding((CardView) rootView, categoriesCard,
                    categoriesPictureForeground, collapsingImage, description, titleText);
        }
        // id still holds the failed lookup; getResourceName turns it into a readable name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
