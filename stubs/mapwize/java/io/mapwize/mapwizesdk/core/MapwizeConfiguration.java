/*
 * Plain stand-in for the Mapwize SDK's configuration (the SDK is not served by any registry).
 * Written from this app's calls only: Config.onCreate, MapwizeWrapper and MapwizeWrapperInterface.
 */
package io.mapwize.mapwizesdk.core;

import android.content.Context;

/**
 * The key and telemetry choice an app gives the map SDK; the stand-in reaches no server.
 */
public final class MapwizeConfiguration {

    /**
     * The configuration handed to start, for maps opened without one.
     */
    private static MapwizeConfiguration started;

    private final String apiKey;
    private final boolean telemetryEnabled;

    private MapwizeConfiguration(String apiKey, boolean telemetryEnabled) {
        this.apiKey = apiKey;
        this.telemetryEnabled = telemetryEnabled;
    }

    public static void start(MapwizeConfiguration configuration) {
        started = configuration;
    }

    public static class Builder {

        private final String apiKey;
        private boolean telemetryEnabled = true;

        public Builder(Context context, String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder telemetryEnable(boolean enabled) {
            telemetryEnabled = enabled;
            return this;
        }

        public MapwizeConfiguration build() {
            return new MapwizeConfiguration(apiKey, telemetryEnabled);
        }
    }
}
