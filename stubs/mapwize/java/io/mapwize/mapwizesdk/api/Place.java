/*
 * Plain stand-in for the Mapwize SDK's place (the SDK is not served by any registry).
 * Written from this app's calls only: MapwizeActivity.
 */
package io.mapwize.mapwizesdk.api;

public class Place {

    private final String id;

    public Place(String id) {
        this.id = id;
    }

    /**
     * The id or alias the place was looked up with; the stand-in map shows it.
     */
    public String getId() {
        return id;
    }
}
