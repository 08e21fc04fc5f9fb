package com.melvonor.melvonor.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The only hook is backToMain, which receives both a context and an activity.
 */
public interface NavigationWrapperInterface {
    /**
     * Navigate to the entry point of the application
     * @param activity Activity required to launch the activity
     */
    void backToMain(final Context context, final AppCompatActivity activity);
}
