/*
 * Plain stand-in for the Mapwize UI's map fragment (the UI is not served by any registry): it
 * draws no map, only the place and venue it opens on. Written from this app's calls only:
 * MapwizeActivity, MapwizeWrapper.
 */
package io.mapwize.mapwizeui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.mapwize.mapwizesdk.core.MapwizeConfiguration;
import io.mapwize.mapwizesdk.map.MapOptions;

public class MapwizeFragment extends Fragment {

    private static final String ARG_LABEL = "label";

    public static MapwizeFragment newInstance(MapOptions mapOptions, MapwizeFragmentUISettings uiSettings) {
        // Kept in the arguments, so a recreated fragment shows the same words.
        Bundle args = new Bundle();
        args.putString(ARG_LABEL, mapOptions.toString());
        MapwizeFragment fragment = new MapwizeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MapwizeFragment newInstance(MapwizeConfiguration configuration, MapOptions mapOptions,
                                              MapwizeFragmentUISettings uiSettings) {
        return newInstance(mapOptions, uiSettings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView label = new TextView(inflater.getContext());
        label.setGravity(Gravity.CENTER);
        label.setText(getArguments() == null ? null : getArguments().getString(ARG_LABEL));

        FrameLayout map = new FrameLayout(inflater.getContext());
        map.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return map;
    }
}
