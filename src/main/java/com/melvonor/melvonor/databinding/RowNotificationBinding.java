/*
 * Wraps a CardView-rooted row layout with six required children, five text views and one image
 * view, as public final fields. The inflate overloads create the tree, optionally add it to a
 * parent, and then call bind. bind can also be called directly on an existing tree. It looks the
 * children up by ID one after another and either returns a fully populated binding or throws
 * NullPointerException naming the first child it could not find.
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
 * Represents the binding to the  R.layout.row_notification xml file.
 */
public final class RowNotificationBinding implements ViewBinding {
    /**
     * The root is kept private and handed out through getRoot, the single method the ViewBinding
     * interface asks for.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatTextView notificationCenterDate;

    @NonNull
    public final AppCompatTextView notificationCenterDescription;

    @NonNull
    public final AppCompatTextView notificationCenterHour;

    @NonNull
    public final AppCompatTextView notificationCenterTitle;

    @NonNull
    public final AppCompatTextView notificationCenterType;

    @NonNull
    public final AppCompatImageView notificationCenterTypeIcon;

    /**
     * The constructor is private and only assigns fields. Null checks have already happened in
     * bind, so every argument arrives non-null.
     */
    private RowNotificationBinding(@NonNull CardView rootView,
                                   @NonNull AppCompatTextView notificationCenterDate,
                                   @NonNull AppCompatTextView notificationCenterDescription,
                                   @NonNull AppCompatTextView notificationCenterHour,
                                   @NonNull AppCompatTextView notificationCenterTitle,
                                   @NonNull AppCompatTextView notificationCenterType,
                                   @NonNull AppCompatImageView notificationCenterTypeIcon) {
        this.rootView = rootView;
        this.notificationCenterDate = notificationCenterDate;
        this.notificationCenterDescription = notificationCenterDescription;
        this.notificationCenterHour = notificationCenterHour;
        this.notificationCenterTitle = notificationCenterTitle;
        this.notificationCenterType = notificationCenterType;
        this.notificationCenterTypeIcon = notificationCenterTypeIcon;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent and no attachment. The caller must add getRoot() to a
     * container itself.
     */
    @NonNull
    public static RowNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowNotificationBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Passing parent while keeping attachToRoot false lets the inflater read the root's
        // layout_ attributes against that parent, yet still return the row rather than the parent.
        View root = inflater.inflate(R.layout.row_notification, parent, false);
        if (attachToParent) {
            // This is only valid with a non-null parent; a null parent with attachToParent true
            // throws NullPointerException on this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowNotificationBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The IDs are checked alphabetically, from date through type_icon. For example, if
            // both hour and title were missing, the error would cite hour.
            id = R.id.notification_center_date;
            AppCompatTextView notificationCenterDate = rootView.findViewById(id);
            if (notificationCenterDate == null) {
                break missingId;
            }

            id = R.id.notification_center_description;
            AppCompatTextView notificationCenterDescription = rootView.findViewById(id);
            if (notificationCenterDescription == null) {
                break missingId;
            }

            id = R.id.notification_center_hour;
            AppCompatTextView notificationCenterHour = rootView.findViewById(id);
            if (notificationCenterHour == null) {
                break missingId;
            }

            id = R.id.notification_center_title;
            AppCompatTextView notificationCenterTitle = rootView.findViewById(id);
            if (notificationCenterTitle == null) {
                break missingId;
            }

            id = R.id.notification_center_type;
            AppCompatTextView notificationCenterType = rootView.findViewById(id);
            if (notificationCenterType == null) {
                break missingId;
            }

            id = R.id.notification_center_type_icon;
            // The icon is the only image view here. If the ID exists on a view that is not an
            // AppCompatImageView, the assignment throws ClassCastException rather than reaching
            // the null check.
            AppCompatImageView notificationCenterTypeIcon = rootView.findViewById(id);
            if (notificationCenterTypeIcon == null) {
                break missingId;
            }

            // rootView is cast to CardView, so bind only accepts a tree whose top view is a
            // CardView.
            return new RowNotificationBinding((CardView) rootView, notificationCenterDate,
                    notificationCenterDescription, notificationCenterHour, notificationCenterTitle,
                    notificationCenterType, notificationCenterTypeIcon);
        }
        // getResourceName can itself throw Resources.NotFoundException if the ID is not known to
        // these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
