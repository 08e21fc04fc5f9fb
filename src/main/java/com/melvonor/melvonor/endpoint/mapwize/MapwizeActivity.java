/*
 * Shows a Mapwize map fragment in this activity's container, centered either on one requested
 * place or on the current venue. onCreate applies the theme and toolbar, reads the place
 * identifier from the intent, and takes the venue from MelvonorActivity's cache or, when none is
 * cached, from the API. displayPlace fetches the venue again and resolves the identifier either as
 * a URL or as a place alias. It then builds a fragment centered on the result. Each API failure
 * falls back to defaultDiplay, which shows a not-found toast and a venue-wide or unrestricted map.
 * The permission callbacks enable the Mapbox location component once location permission is
 * granted.
 */
package com.melvonor.melvonor.endpoint.mapwize;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.MapwizeWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import io.mapwize.mapwizesdk.api.ApiCallback;
import io.mapwize.mapwizesdk.api.MapwizeApiFactory;
import io.mapwize.mapwizesdk.api.ParsedUrlObject;
import io.mapwize.mapwizesdk.api.Place;
import io.mapwize.mapwizesdk.api.Venue;
import io.mapwize.mapwizesdk.core.MapwizeConfiguration;
import io.mapwize.mapwizesdk.map.MapOptions;
import io.mapwize.mapwizeui.MapwizeFragment;
import io.mapwize.mapwizeui.MapwizeFragmentUISettings;
import io.mapwize.mapwizeui.MapwizeUIView;

import java.util.List;
import java.util.Locale;

/**
 * Activity displaying a Mapwize map, optionally centered on a place
 */
public class MapwizeActivity extends AppCompatActivity implements MapwizeUIView.OnViewInteractionListener, PermissionsListener {


    private static final String TAG = "MapwizeActivity";

    /**
     * Place identifier from the PLACE_ID extra; empty means no place was requested. displayPlace
     * treats it either as a URL or as an alias within the venue.
     */
    private transient String placeId = "";

    /**
     * Intent extra keys; only PLACE_ID is read in this activity.
     */
    public static final String VENUE_ID = "VENUEID", PLACE_ID = "PLACEID";

    /**
     * Place the map fragment is centered on, set by either resolution path in displayPlace.
     */
    private Place placeForDisplay;

    /**
     * Venue used to restrict and center the map, taken from MelvonorActivity's cache in onCreate
     * or from the API through setVenue.
     */
    private transient Venue venue;

    /**
     * Fragment built by displayPlace; defaultDiplay uses a local instance and leaves this field
     * unchanged.
     */
    private MapwizeFragment mapwizeFragment;

    // For map location
    private transient MapboxMap mapboxMap;
    /**
     * Created only in enableLocationComponent when location permission is missing.
     */
    private transient PermissionsManager permissionsManager;
    private transient LocationComponent locationComponent;

    /**
     * Mapwize configuration from MapwizeWrapper, used by every API call and fragment; it is set in
     * onCreate before any request is made.
     */
    private MapwizeConfiguration config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((Config)getApplicationContext()).applyThemePreference(this);

        setContentView(R.layout.fragment_mapwize);

        // Action Bar
        Toolbar actionBar = findViewById(R.id.action_bar);
        actionBar.setElevation(12.0f);

        setSupportActionBar(actionBar);
        final Drawable upArrow;
        // On N and later the arrow is built as a VectorDrawableCompat with the app theme; earlier
        // versions load it through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            upArrow = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_arrow_back_black_24dp, getApplicationContext().getTheme());
        } else {
            upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        }
        if (upArrow != null) {
            // SRC_ATOP keeps the arrow's shape but paints it white; the tint and custom indicator
            // are skipped when the drawable could not be loaded.
            upArrow.setColorFilter(ContextCompat.getColor(getApplicationContext(), android.R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        venue = MelvonorActivity.Companion.getCurrentVenue();
        // Recover infos from activity caller
        if (getIntent().hasExtra(PLACE_ID)) {

            // The empty default stays when the caller passed no PLACE_ID extra.
            placeId = getIntent().getStringExtra(PLACE_ID);
        }

        MapwizeWrapper mapwizeWrapper = new MapwizeWrapper();
        // The configuration must exist before the venue and place requests below, which all pass
        // it to MapwizeApiFactory.
        config = mapwizeWrapper.getConfiguration(getApplicationContext());

        // With no cached venue, the API is queried with the venue identifier that MapwizeWrapper
        // holds. The callback stores the result and then shows either the place or the default
        // map. If the callback has not run yet, venue is still null at the check below, so that
        // block does nothing.
        if (venue == null) {

            // No venue cached yet: load it from the API
            PublicActivityWrapper wrapper = new PublicActivityWrapper();

            MapwizeApiFactory.getApi(config)
                    .getVenue(new MapwizeWrapper().getCurrentVenue(getApplicationContext()), new ApiCallback<Venue>() {
                        @Override
                        public void onSuccess(@Nullable final Venue venue) {

                            MapwizeWrapperAppCompatActivity.Companion.setCurrentVenue(venue);
                            setVenue(venue);
                            // An empty placeId gives the venue-wide map; otherwise displayPlace
                            // resolves it against the venue just stored.
                            if (placeId.isEmpty()) {
                                defaultDiplay();
                            } else {
                                displayPlace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // The venue stays null here, so defaultDiplay shows the toast and an
                            // unrestricted map.
                            defaultDiplay();
                        }
                    });


        }

        // Cached-venue path: a non-empty placeId is resolved, an empty one gives the venue-wide
        // map, and a null one shows no map.
        if (venue != null) {
            if (placeId != null) {
                if (!placeId.isEmpty()) {
                    displayPlace();
                } else {
                    defaultDiplay();
                }

            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like Back, and the event is reported as handled.
        onBackPressed();
        return true;
    }

    /**
     * Stores the venue that displayPlace and defaultDiplay read.
     */
    public void setVenue(Venue venue) {
        this.venue = venue;

    }

    /**
     * Needs a non-null venue, since its id drives the re-fetch; both the place lookup and the map
     * restriction then use the freshly returned venue.
     */
    private void displayPlace() {

        MapwizeApiFactory.getApi(config).getVenue(venue.getId(), new ApiCallback<Venue>() {
            @Override
            public void onSuccess(@Nullable final Venue venue) {

                // URLUtil.isValidUrl picks the path. A value with an http or https scheme goes to
                // getParsedUrlObject, while a plain name such as room-12 is looked up as an alias
                // in the fetched venue.
                if (URLUtil.isValidUrl(placeId)) {
                    MapwizeApiFactory.getApi(config).getParsedUrlObject(placeId, new ApiCallback<ParsedUrlObject>() {
                        @Override
                        public void onSuccess(@Nullable ParsedUrlObject parsedUrlObject) {

                            // The parsed URL supplies both the place and the venue used to
                            // restrict the map, so the venue fetched above is not used on this
                            // path.
                            placeForDisplay = parsedUrlObject.getPlace();

                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            // The map language is the "language" preference, falling back to the
                            // device language; the Locale constructor lowercases the code before
                            // getLanguage returns it.
                            Locale locale = new Locale(sharedPref.getString("language", Locale.getDefault().getLanguage()));

                            MapOptions mapOptions = new MapOptions.Builder().restrictContentToVenue(parsedUrlObject.getVenue()).centerOnPlace(placeForDisplay).language(locale.getLanguage()).build();
                            // Menu button hidden, follow-user button shown; the other two fragment
                            // builds use the same settings.
                            MapwizeFragmentUISettings settings = new MapwizeFragmentUISettings.Builder().menuButtonHidden(true).followUserButtonHidden(false).build();


                            try {
                                // An IllegalStateException from building or committing the
                                // fragment is only logged. One case is a commit after the activity
                                // has saved its state, and the screen then stays without a map.
                                mapwizeFragment = MapwizeFragment.newInstance(config, mapOptions, settings);

                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                // replace removes whatever fragment the container already holds,
                                // so a later defaultDiplay or displayPlace call swaps the map.
                                fragmentTransaction.replace(R.id.fragmentContainer, mapwizeFragment, "tag");
                                fragmentTransaction.commit();
                            } catch (IllegalStateException error) {
                                error.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // An unparseable URL falls back to the venue-wide map with the
                            // not-found toast.
                            defaultDiplay();
                        }
                    });
                } else {

                    // The alias is searched within the venue just returned by the re-fetch, and
                    // that same venue restricts the map.
                    MapwizeApiFactory.getApi(config).getPlaceWithAlias(placeId, venue, new ApiCallback<Place>() {
                        @Override
                        public void onSuccess(@Nullable Place place) {

                            placeForDisplay = place;
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            Locale locale = new Locale(sharedPref.getString("language", Locale.getDefault().getLanguage()));

                            MapOptions mapOptions = new MapOptions.Builder().restrictContentToVenue(venue).centerOnPlace(placeForDisplay).language(locale.getLanguage()).build();
                            MapwizeFragmentUISettings settings = new MapwizeFragmentUISettings.Builder().menuButtonHidden(true).followUserButtonHidden(false).build();


                            try {
                                    mapwizeFragment = MapwizeFragment.newInstance(config, mapOptions, settings);

                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.fragmentContainer, mapwizeFragment, "tag");
                                    fragmentTransaction.commit();

                            } catch (IllegalStateException error) {
                                error.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Throwable t) {
                            defaultDiplay();

                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // If the venue re-fetch fails, the default map is shown instead.
                defaultDiplay();
            }

        });

    }

    /**
     * The not-found toast is shown on every call, including when no place was requested. The map
     * is centered on and restricted to the venue when one is set.
     */
    private void defaultDiplay() {

        // runOnUiThread lets this method be called from API callbacks that may run off the main
        // thread.
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), getString(R.string.not_found), Toast.LENGTH_SHORT).show());

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Locale locale = new Locale(sharedPref.getString("language", Locale.getDefault().getLanguage()));

        // Without a venue the options carry only the language, so the map is neither restricted
        // nor centered.
        MapOptions mapOptions = new MapOptions.Builder().language(locale.getLanguage()).build();
        if (venue != null) {
            mapOptions = new MapOptions.Builder().restrictContentToVenue(venue).centerOnVenue(venue).language(locale.getLanguage()).build();
        }
        MapwizeFragmentUISettings settings = new MapwizeFragmentUISettings.Builder().menuButtonHidden(true).followUserButtonHidden(false).build();

        try {

            MapwizeFragment mapwizeFragment = MapwizeFragment.newInstance(config, mapOptions, settings);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragmentContainer, mapwizeFragment, "tag");
            fragmentTransaction.commit();

        } catch (IllegalStateException error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results reach the PermissionsManager only once mapboxMap is set; the manager then
        // reports back through onPermissionResult.
        if (mapboxMap != null) {
            permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {

    }

    @Override
    public void onPermissionResult(boolean granted) {

        if (granted) {
            // Waits for the map style to be loaded, since location component activation needs it.
            mapboxMap.getStyle(loadedMapStyle -> MapwizeActivity.this.enableLocationComponent(loadedMapStyle));
        }
    }

    /**
     * Initialize the Maps SDK's LocationComponent
     */
    private void enableLocationComponent(@NonNull Style loadedMapStyle) {
        // Check if permissions are enabled and if not request

        if (PermissionsManager.areLocationPermissionsGranted(this)) {


            // Create and customize the LocationComponent's options
            LocationComponentOptions customLocationComponentOptions = LocationComponentOptions.builder(this)
                    .elevation(5)
                    .build();

            // Get an instance of the LocationComponent and then adjust its settings
            locationComponent = mapboxMap.getLocationComponent();

            // Activate the LocationComponent with options
            LocationComponentActivationOptions locationComponentActivationOptions =
                    LocationComponentActivationOptions.builder(this, loadedMapStyle)
                            .locationComponentOptions(customLocationComponentOptions)
                            .build();
            // Activation binds the component to the loaded style with the elevation-5 options
            // built above.
            locationComponent.activateLocationComponent(locationComponentActivationOptions);

            // Enable to make component visible
            locationComponent.setLocationComponentEnabled(true);
        } else {
            // This activity is passed as the listener, so the user's answer arrives in
            // onPermissionResult.
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }
    }
}
