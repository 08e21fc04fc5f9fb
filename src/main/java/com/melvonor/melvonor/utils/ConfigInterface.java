/*
 * Contract for per-build configuration: which endpoints each section lists, getCampusRes values,
 * drawer menus, themes and cache limits.
 */
package com.melvonor.melvonor.utils;

import android.app.Activity;
import android.content.Context;

import com.melvonor.melvonor.endpoint.Endpoint;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public interface ConfigInterface {
    public ArrayList<Endpoint<?>> getEndpointArrayListBySection(int section, final Activity activity) throws IllegalAccessException;

    /**
     * The default puts no practical limit on how many items may be checked.
     */
    default int getMaxChecked() {
        return Integer.MAX_VALUE;
    }

    public int getCampusRes();

    public int getCampusRes(String login);

    void navigationDrawerPrivate(NavigationView navigationView);

    /**
     * The default leaves the public drawer untouched; only the private drawer setup has no
     * default.
     */
    default void navigationDrawerPublic(NavigationView navigationView) {}

    void applyTheme(Context context);

    void applyThemeDialog(Context context);
    void applyThemePreference(Context context);

    long getMaxStale();
    Long getMaxStaleFcm();
    Integer getCacheFileSize();

}
