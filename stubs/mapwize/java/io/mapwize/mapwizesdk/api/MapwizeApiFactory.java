/*
 * Plain stand-in for the Mapwize SDK's API factory (the SDK is not served by any registry).
 * Written from this app's calls only: MapwizeActivity.
 */
package io.mapwize.mapwizesdk.api;

import io.mapwize.mapwizesdk.core.MapwizeConfiguration;

public final class MapwizeApiFactory {

    private MapwizeApiFactory() {
    }

    /**
     * The stand-in API has no server, so the configuration's key is not needed.
     */
    public static MapwizeApi getApi(MapwizeConfiguration configuration) {
        return new MapwizeApi();
    }
}
