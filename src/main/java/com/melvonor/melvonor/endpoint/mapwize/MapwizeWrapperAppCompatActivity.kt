/*
 * Serves as an abstract base activity that holds the Mapwize fragment, the Mapbox map and the
 * location state, and shows the device location on the map. enableLocationComponent activates the
 * location component when permission is already granted; otherwise it creates a PermissionsManager
 * and requests permission. Subclasses forward their permission results to
 * mapwizeOnRequestPermissionsResult, which passes them to that manager. The manager calls back
 * onPermissionResult, which, on a grant, waits for the map style and runs enableLocationComponent
 * again. mapboxMap must be set before this flow starts, because every step reads it.
 */
package com.melvonor.melvonor.endpoint.mapwize

import android.app.Activity
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.mapboxsdk.location.LocationComponent
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style

import io.mapwize.mapwizesdk.api.Venue
import io.mapwize.mapwizeui.MapwizeFragment
import io.mapwize.mapwizeui.MapwizeUIView

abstract class MapwizeWrapperAppCompatActivity : AppCompatActivity(), MapwizeUIView.OnViewInteractionListener, PermissionsListener {

    var mapwizeFragment: MapwizeFragment? = null
    var mapboxMap: MapboxMap? = null
    var mapWize: FrameLayout? = null
    var permissionsManager: PermissionsManager? = null
    var locationComponent: LocationComponent? = null

    fun mapwizeOnRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // Results are dropped until both the map and a manager exist, and the manager is only
        // created by a failed permission check.
        if (mapboxMap != null && permissionsManager != null) {
            permissionsManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            // getStyle runs the callback once the style is loaded, because activation needs a
            // loaded Style.
            mapboxMap?.getStyle { style -> enableLocationComponent(this, style) }
        }
    }

    override fun onExplanationNeeded(permissionsToExplain: MutableList<String?>?) {
    }

    @SuppressWarnings("MissingPermission")
    fun enableLocationComponent(activity: Activity, loadedMapStyle: Style) {

        // Check if permissions are enabled and if not request
        if (PermissionsManager.areLocationPermissionsGranted(activity.baseContext)) {

            // Draws the location indicator with an elevation of 5.
            val locationComponentOptions = LocationComponentOptions.builder(activity.baseContext).elevation(5f).build()
            // Activate with options
            locationComponent = mapboxMap?.locationComponent
            val locationComponentActivationOptions = LocationComponentActivationOptions
                .builder(activity.baseContext, loadedMapStyle)
                .locationComponentOptions(locationComponentOptions)
                .build()
            locationComponent?.activateLocationComponent(locationComponentActivationOptions)
            // Enable to make component visible
            locationComponent?.isLocationComponentEnabled = true


        } else {
            // Kept so that mapwizeOnRequestPermissionsResult can route the result back to
            // onPermissionResult.
            permissionsManager = PermissionsManager(this).apply {
                requestLocationPermissions(activity)
            }
        }

    }

    companion object {
        /**
         * Shared by every instance of every subclass for the life of the process.
         */
        var currentVenue: Venue? = null
    }
}
