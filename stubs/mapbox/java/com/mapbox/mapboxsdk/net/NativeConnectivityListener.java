/*
 * Plain stand-in for the Mapbox maps SDK's bridge to its native renderer's network state (the
 * renderer is a native library built for Android devices only, so a JVM host cannot load it).
 * Written from its one caller, ConnectivityReceiver, which Mapbox.getInstance starts: it makes one
 * listener and tells it each change. With no renderer to tell, the change is only kept.
 */
package com.mapbox.mapboxsdk.net;

class NativeConnectivityListener implements ConnectivityListener {

    private boolean connected;

    @Override
    public void onNetworkStateChanged(boolean connected) {
        this.connected = connected;
    }
}
