/*
 * Plain stand-in for Mapbox's accounts library (mapbox-android-accounts, its billing tokens; not
 * served by any registry here). Written from the calls of the Mapbox SDK's AccountsManager, which
 * Mapbox.getInstance runs before the map opens.
 */
package com.mapbox.android.accounts.v1;

import java.util.UUID;

/**
 * The end user's id and the maps billing token made from it; the stand-in reaches no server.
 */
public final class MapboxAccounts {

    private MapboxAccounts() {
    }

    /**
     * A new random id for this install's end user (the SDK stores it).
     */
    public static String obtainEndUserId() {
        return UUID.randomUUID().toString();
    }

    /**
     * A token naming the user and the time it was made.
     */
    public static String obtainMapsSkuUserToken(String userId) {
        return userId + "." + System.currentTimeMillis();
    }
}
