/*
 * Plain stand-in for the Mapwize SDK's API callback (the SDK is not served by any registry).
 * Written from this app's calls only: MapwizeActivity implements it for each lookup.
 */
package io.mapwize.mapwizesdk.api;

/**
 * Answer of one lookup: the object found, or the reason none was.
 */
public interface ApiCallback<T> {

    void onSuccess(T object);

    void onFailure(Throwable t);
}
