/*
 * Hooks through which a build sets up section endpoints on a SectionsPagerAdapter, maps endpoint
 * sources to URLs, offers cacheEndpoints and adds headers to Retrofit calls. Only the one-argument
 * URL lookup, the section setup and callToHeaders lack defaults.
 */
package com.melvonor.melvonor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melvonor.melvonor.SectionsPagerAdapter;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.service.MelvonorService;
import com.melvonor.melvonor.utils.config.Config;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public interface EndpointWrapperInterface {
    SectionsPagerAdapter setEndpointByInstance(SectionsPagerAdapter melvonorInfoFragment, Config melvonorConfig,
                                               String sectionId, int sectionPosition, Bundle params, final Activity activity) throws IllegalAccessException;

    String getUrlByEndpoint(String source);

    /**
     * The default ignores the context and delegates to the one-argument lookup.
     */
    default String getUrlByEndpoint(Context context, String source) {
        return getUrlByEndpoint(source);
    }

    /**
     * The default only stops MelvonorService and starts nothing.
     */
    default void cacheEndpoints(Context context) {
        Intent intentService = new Intent(context, MelvonorService.class);
        context.stopService(intentService);
    }

    /**
     * Returns a new list holding each endpoint's getName result, in input order; an empty input
     * gives an empty list.
     */
    default List<String> getEndpointsName(ArrayList<Endpoint<?>> endpoints, Context context){
        List<String> endpointsNames = new ArrayList<>();
        for(Endpoint<?> endpoint : endpoints){
            endpointsNames.add(endpoint.getName(context));
        }
        return endpointsNames;
    }

    Call callToHeaders(Call call, NavigationView navigationView, Config melvonorConfig, AppCompatActivity activity);
}
