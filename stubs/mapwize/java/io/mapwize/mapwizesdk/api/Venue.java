/*
 * Plain stand-in for the Mapwize SDK's venue (the SDK is not served by any registry).
 * Written from this app's calls only: MapwizeActivity, MapwizeWrapperAppCompatActivity.
 */
package io.mapwize.mapwizesdk.api;

public class Venue {

    private final String id;

    public Venue(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
