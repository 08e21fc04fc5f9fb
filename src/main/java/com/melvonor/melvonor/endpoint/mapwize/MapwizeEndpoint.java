/*
 * Implements Endpoint for the Mapwize section without any data loading. The call, callback and
 * data methods return null, cached-data loading and FAB setup do nothing, and search is disabled.
 * Both getName overloads return the section title from the NAME string resource.
 */
package com.melvonor.melvonor.endpoint.mapwize;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.utils.config.Config;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Endpoint of Mapwize type; it loads no data of its own
 */
public class MapwizeEndpoint implements Endpoint {

    /**
     * String resource id of the section title, resolved against the given Context on each getName
     * call.
     */
    public final static Integer NAME = R.string.section_mapwize;

    @Override
    public Call<MapwizeEndpoint> get(Context context, EndpointInterface service) {
        // Returning null means no request is built for this section.
        return null;
    }

    @Override
    public Callback<MapwizeEndpoint> objectCallback(View rootView) {
        return null;
    }

    @Override
    public Call callData(View rootView, Config app, Fragment fragmentActivity, Call callArticle) {
        return null;
    }

    @Override
    public void callCachedData(View rootView) {
    }

    @Override
    public String getName(Context context) {
        return context.getString(NAME);
    }

    @Override
    public String getCountlyName(Context context) {
        return null;
    }

    /**
     * The position is ignored, so every position yields the same title.
     */
    @Override
    public String getName(Context context, int position) { return context.getString(NAME); }

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public void initFab(MelvonorActivity activity) {}
}
