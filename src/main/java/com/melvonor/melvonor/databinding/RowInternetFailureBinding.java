/*
 * Gives typed access to a row layout whose root is a RelativeLayout holding one required text
 * view. Both inflate overloads build the view tree and pass it to bind, which finds the text view
 * by ID and throws if it is absent.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

/**
 * Represents the binding to the  R.layout.row_internet_failure xml file.
 */
public final class RowInternetFailureBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatTextView internetText;

    private RowInternetFailureBinding(@NonNull RelativeLayout rootView,
                                      @NonNull AppCompatTextView internetText) {
        this.rootView = rootView;
        this.internetText = internetText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowInternetFailureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowInternetFailureBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The parent is passed only so the inflater can size the root for it. Attaching is done by
        // hand below, so root is always the inflated row and never the parent.
        View root = inflater.inflate(R.layout.row_internet_failure, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowInternetFailureBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.internet_text;
            AppCompatTextView internetText = rootView.findViewById(id);
            if (internetText == null) {
                break missingId;
            }

            return new RowInternetFailureBinding((RelativeLayout) rootView, internetText);
        }
        // This is reached only through the break, so id still holds the lookup that returned null.
        // getResourceName turns it into a readable package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
