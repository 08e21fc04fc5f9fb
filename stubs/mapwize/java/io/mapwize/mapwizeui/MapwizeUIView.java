/*
 * Plain stand-in for the Mapwize UI's map view (the UI is not served by any registry).
 * Written from this app's calls only: MapwizeActivity and MapwizeWrapperAppCompatActivity
 * implement its listener and override none of its methods, so the listener has none.
 */
package io.mapwize.mapwizeui;

public class MapwizeUIView {

    public interface OnViewInteractionListener {
    }
}
