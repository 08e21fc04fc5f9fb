/*
 * Contract for one data source: each implementation builds a typed Retrofit Call from the shared
 * EndpointInterface, supplies a Callback tied to a root view, and reports its names and whether it
 * supports search.
 */
package com.melvonor.melvonor.endpoint;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.utils.config.Config;

import retrofit2.Call;
import retrofit2.Callback;

public interface Endpoint<T> {

    Call<T> get(Context context, EndpointInterface getEndpoint);

    Callback<T> objectCallback(final View rootView);

    String getName(Context context);

    String getName(Context context, int uid);

    String getCountlyName(Context context);

    Call callData(View rootView, Config config, Fragment fragment, Call latest_call);

    Boolean canSearch();

    void initFab(MelvonorActivity activity);

    /**
     * These three defaults do nothing, so an implementation overrides only the ones it supports.
     */
    default void callCachedData(View rootView) {}

    default void setupAdapterFilter(String query) {}

    default void notifyAdapter(Object data, Context context) {}
}
