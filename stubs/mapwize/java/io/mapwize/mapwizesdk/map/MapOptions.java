/*
 * Plain stand-in for the Mapwize SDK's map options (the SDK is not served by any registry).
 * Written from this app's calls only: MapwizeActivity, MapwizeWrapper.
 */
package io.mapwize.mapwizesdk.map;

import io.mapwize.mapwizesdk.api.Place;
import io.mapwize.mapwizesdk.api.Venue;

/**
 * What the map opens on. The stand-in map draws no text, so the language is taken and dropped.
 */
public class MapOptions {

    private final String venueId;
    private final String placeId;

    private MapOptions(String venueId, String placeId) {
        this.venueId = venueId;
        this.placeId = placeId;
    }

    /**
     * The words the stand-in map shows: the place, then its venue, or "Map" for neither.
     */
    @Override
    public String toString() {
        if (placeId != null) {
            return venueId != null ? placeId + "\n" + venueId : placeId;
        }
        return venueId != null ? venueId : "Map";
    }

    public static class Builder {

        private String venueId;
        private String placeId;

        public Builder restrictContentToVenue(Venue venue) {
            return centerOnVenue(venue);
        }

        public Builder centerOnVenue(Venue venue) {
            return centerOnVenue(venue == null ? null : venue.getId());
        }

        public Builder centerOnVenue(String venueId) {
            this.venueId = venueId;
            return this;
        }

        public Builder centerOnPlace(Place place) {
            placeId = place == null ? null : place.getId();
            return this;
        }

        public Builder language(String language) {
            return this;
        }

        public MapOptions build() {
            return new MapOptions(venueId, placeId);
        }
    }
}
