/*
 * Plain stand-in for Mapbox's accounts module (a billing service, not served by any registry).
 * Written from its one caller, the Mapbox maps SDK's AccountsManager, which Mapbox.getInstance
 * starts: it asks for an end-user id once, then for a SKU token for that user now and then.
 */
package com.mapbox.android.accounts.v1;

import java.util.UUID;

public final class MapboxAccounts {

    private MapboxAccounts() {
    }

    public static String obtainEndUserId() {
        return UUID.randomUUID().toString();
    }

    /**
     * The token names the user and the time it was made; no server checks it here.
     */
    public static String obtainMapsSkuUserToken(String userId) {
        return "maps-" + userId + "-" + System.currentTimeMillis();
    }
}
