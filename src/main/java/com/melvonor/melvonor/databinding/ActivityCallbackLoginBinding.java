/*
 * Binds the activity_callback_login layout, which exposes only its LinearLayout root and has no
 * child views looked up by id. Both inflate overloads end in bind.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class ActivityCallbackLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ActivityCallbackLoginBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCallbackLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCallbackLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_callback_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCallbackLoginBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so a null root is rejected here explicitly, with a
        // NullPointerException naming the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // This throws ClassCastException if the view is not a LinearLayout.
        return new ActivityCallbackLoginBinding((LinearLayout) rootView);
    }
}
