/*
 * Shows the messaging section from cached data rather than from a network fetch. get and
 * objectCallback return null, and callData only removes the toolbar and builds the list through
 * setAdapter. setAdapter must run before notifyAdapter, because notifyAdapter uses the
 * recyclerView and fcmAdapter fields that setAdapter assigns. Both paths pass the messages through
 * FiltersUtils.filterAnswered with the current login state before showing them.
 */
package com.melvonor.melvonor.endpoint.fcm;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.fcm.adapter.FcmAdapter;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.FiltersUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.FcmWrapper;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class FcmEndpoint implements Endpoint<FcmEndpoint> {
    /**
     * A string resource id, not the label text; getName resolves the same resource.
     */
    public static final Integer   NAME = R.string.section_messaging;
    private transient RecyclerView recyclerView;
    private transient FcmAdapter   fcmAdapter;

    @Override
    public String getName(final Context context) {
        return context.getString(R.string.section_messaging);
    }

    /**
     * The menu id is ignored, so both overloads return the same label.
     */
    @Override
    public String getName(final Context context, final int menuInflaterId) {
        return context.getString(R.string.section_messaging);
    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    /**
     * No request is built for this endpoint, so callers receive null instead of a Call.
     */
    @Override
    public Call<FcmEndpoint> get(final Context context, final EndpointInterface service) {
        return null;
    }

    @Override
    public void initFab(final MelvonorActivity activity) {
        // NOTHING
    }

    @Override
    public Call callData(final View view, final Config app, final Fragment fragmentActivity, final Call call) {
        Tools.removeToolbar(fragmentActivity);
        setAdapter(view);
        return null;
    }

    @Override
    public void notifyAdapter(final Object object, final Context context) {
        // The incoming object is cast unchecked to a list of FcmObject before filtering.
        final List<FcmObject> objs = FiltersUtils.filterAnswered((List<FcmObject>) object, LoginTools.isLogged(context));

        // An adapter holding an empty list, or an empty new list, gets a new adapter, since the
        // row kind follows the list's emptiness; otherwise the existing adapter takes the new list.
        if (fcmAdapter.getFcmObjects().isEmpty() || objs.isEmpty()) {
            fcmAdapter = new FcmAdapter(objs, context);
            recyclerView.setAdapter(fcmAdapter);
            fcmAdapter.notifyDataSetChanged();
        } else {
            fcmAdapter.setFcmObjects(objs);
            fcmAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Callback<FcmEndpoint> objectCallback(final View view) {
        return null;
    }

    @Override
    public void callCachedData(final View view) {
        // NOTHING
    }

    @Override
    public String getCountlyName(final Context context) {
        return new CountlyWrapper().getCountlyEndpoint(context, context.getString(R.string.countly_messaging_public), context.getString(R.string.countly_messaging_user));
    }

    public void setAdapter(final View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh);
        Type type = new TypeToken<List<FcmObject>>() {
        }.getType();

        try {
            // Reads the cached list under FcmWrapper's cache key, then filters it for the login
            // state.
            List<FcmObject> objs = FiltersUtils.filterAnswered(new CacheManager(view.getContext(), FcmWrapper.getCacheKey(), true).get(FcmWrapper.getCacheKey(), type), LoginTools.isLogged(view.getContext()));
            fcmAdapter = new FcmAdapter(objs, view.getContext());
        } catch (IOException | NullPointerException e) {
            fcmAdapter = new FcmAdapter(new ArrayList<>(), view.getContext());
        }

        recyclerView.setAdapter(fcmAdapter);
        // Posting to the view queue clears the spinner after the layout pass rather than during
        // setup.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
    }
}
