/*
 * Plain stand-in for the Mapwize SDK's API (the SDK is not served by any registry). No network:
 * each lookup builds its answer from the id, alias or URL it is given. Written from this app's
 * calls only: MapwizeActivity.
 */
package io.mapwize.mapwizesdk.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups answer later on the main thread, like a server reply would; a blank key finds nothing.
 */
public class MapwizeApi {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void getVenue(String id, ApiCallback<Venue> callback) {
        answer(callback, isBlank(id) ? null : new Venue(id), "No venue id");
    }

    public void getPlaceWithAlias(String alias, Venue venue, ApiCallback<Place> callback) {
        answer(callback, isBlank(alias) ? null : new Place(alias), "No place alias");
    }

    /**
     * The last segment of the URL's path and fragment names the place, the one before it (or the
     * host) the venue. For example, "https://maps.example/#/campus/B204" gives venue "campus" and
     * place "B204".
     */
    public void getParsedUrlObject(String url, ApiCallback<ParsedUrlObject> callback) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        String fragment = uri.getFragment() == null ? "" : uri.getFragment();
        List<String> segments = new ArrayList<>();
        for (String segment : (path + "/" + fragment).split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        ParsedUrlObject parsed = null;
        if (!segments.isEmpty()) {
            int last = segments.size() - 1;
            String venueId = last > 0 ? segments.get(last - 1) : uri.getHost();
            parsed = new ParsedUrlObject(new Venue(venueId), new Place(segments.get(last)));
        }
        answer(callback, parsed, "No place in " + url);
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private <T> void answer(ApiCallback<T> callback, T found, String notFound) {
        mainHandler.post(() -> {
            if (found != null) {
                callback.onSuccess(found);
            } else {
                callback.onFailure(new IllegalArgumentException(notFound));
            }
        });
    }
}
