/*
 * Plain stand-in for the Mapwize SDK's parsed map URL (the SDK is not served by any registry).
 * Written from this app's calls only: MapwizeActivity.
 */
package io.mapwize.mapwizesdk.api;

/**
 * The venue and place a map URL points at.
 */
public class ParsedUrlObject {

    private final Venue venue;
    private final Place place;

    public ParsedUrlObject(Venue venue, Place place) {
        this.venue = venue;
        this.place = place;
    }

    public Venue getVenue() {
        return venue;
    }

    public Place getPlace() {
        return place;
    }
}
