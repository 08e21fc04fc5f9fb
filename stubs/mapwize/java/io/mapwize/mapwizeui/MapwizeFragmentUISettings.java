/*
 * Plain stand-in for the Mapwize UI's button settings (the UI is not served by any registry).
 * Written from this app's calls only: MapwizeActivity, MapwizeWrapper.
 */
package io.mapwize.mapwizeui;

/**
 * The stand-in map has no buttons, so the choices are taken and dropped.
 */
public class MapwizeFragmentUISettings {

    public static class Builder {

        public Builder menuButtonHidden(boolean hidden) {
            return this;
        }

        public Builder followUserButtonHidden(boolean hidden) {
            return this;
        }

        public MapwizeFragmentUISettings build() {
            return new MapwizeFragmentUISettings();
        }
    }
}
