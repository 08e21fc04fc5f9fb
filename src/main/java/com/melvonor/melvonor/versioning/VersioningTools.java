/*
 * Persists versioning bookkeeping in one private SharedPreferences file: long values for the last
 * call, last notification and last dialog, plus a last-state string. Every getter and setter opens
 * the same file by name, so any caller in the app sees the same values. Setters use apply(), which
 * updates memory at once and writes to disk asynchronously, so a read right after a set already
 * returns the new value. Nothing here interprets the values; callers decide what they mean.
 */
package com.melvonor.melvonor.versioning;

import android.content.Context;

public class VersioningTools {

    /**
     * Values meant for the stored state; getLastState returns STATE_NOTHING when none was saved.
     */
    public static final String STATE_NOTHING = "STATE_NOTHING";
    public static final String STATE_DIALOG = "STATE_DIALOG";
    public static final String STATE_NOTIFICATION = "STATE_NOTIFICATION";
    public static final String STATE_DIALOG_TEMP = "STATE_DIALOG_TEMP";
    public static final String STATE_BLOCKED = "STATE_BLOCKED";

    /**
     * File name and keys; renaming any of them leaves previously saved values unread.
     */
    private static final String PREF_VERSIONNIG = "PREF_VERSIONNIG";
    private static final String PREF_VERSIONNIG_LAST_CALL = "PREF_VERSIONNIG_LAST_CALL";
    private static final String PREF_VERSIONNIG_LAST_STATE = "PREF_VERSIONNIG_LAST_STATE";
    private static final String PREF_VERSIONNIG_LAST_NOTIFICATION = "PREF_VERSIONNIG_LAST_NOTIFICATION";
    private static final String PREF_VERSIONNIG_LAST_DIALOG = "PREF_VERSIONNIG_LAST_DIALOG";

    private static final String TAG = "VersioningTools";

    public static long getLastCall(Context context) {

        // Returns 0 until setLastCall has run once, and likewise for the other long getters.
        return context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE)
                .getLong(PREF_VERSIONNIG_LAST_CALL, 0);
    }

    public static void setLastCall(Context context, long lastCall) {

        context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE)
                .edit()
                .putLong(PREF_VERSIONNIG_LAST_CALL, lastCall)
                .apply();
    }

    public static String getLastState(Context context) {

        // The setter stores any string, so this may return a value other than the STATE_
        // constants.
        return context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE)
                .getString(PREF_VERSIONNIG_LAST_STATE, STATE_NOTHING);
    }

    public static void setLastState(Context context, String lastState) {

        context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE)
                .edit()
                .putString(PREF_VERSIONNIG_LAST_STATE, lastState)
                .apply();
    }

    public static long getLastNotification(Context context) {

        return context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE)
                .getLong(PREF_VERSIONNIG_LAST_NOTIFICATION, 0);
    }

    public static void setLastNotification(Context context, long lastNotification) {

        context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE)
                .edit()
                .putLong(PREF_VERSIONNIG_LAST_NOTIFICATION, lastNotification)
                .apply();
    }

    public static long getLastDialog(Context context) {

        return context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE)
                .getLong(PREF_VERSIONNIG_LAST_DIALOG, 0);
    }

    public static void setLastDialog(Context context, long lastDialog) {

        context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE)
                .edit()
                .putLong(PREF_VERSIONNIG_LAST_DIALOG, lastDialog)
                .apply();
    }
}
