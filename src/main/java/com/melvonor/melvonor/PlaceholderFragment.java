/*
 * Shows one Endpoint's data as a tab page: a vertical RecyclerView inside a SwipeRefreshLayout,
 * with the endpoint picked from a shared list by the section number stored in the fragment's
 * arguments. onCreateView picks the endpoint, starts a load through Endpoint.callData and shows
 * cached data. Pull-to-refresh, becoming visible and resuming all reload it, and the Retrofit Call
 * that comes back is kept in call so onDestroyView can cancel it. The options menu shows search
 * only when the endpoint can search. Typed queries pin the collapsing toolbar and filter the
 * endpoint's adapter only while this page's tab is the selected one.
 */
package com.melvonor.melvonor;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.utils.NullAdapter;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.LoginWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment implements SearchView.OnQueryTextListener {

    private final static String TAG = "PlaceholderFragment";

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Static, so every instance shares it; it holds the endpoint of whichever fragment last passed
     * the endpoint lookup in onCreateView.
     */
    private static Endpoint endpointNotify;
    /**
     * Set only through setEndpoints, never through the arguments Bundle. onCreate swaps null for
     * an empty list, so a fragment recreated without it reaches the IndexOutOfBounds branch in
     * onCreateView.
     */
    private transient ArrayList<Endpoint<?>> endpoints;
    private transient Endpoint endpoint;
    private transient CollapsingToolbarLayout collapsingToolbarLayout;
    private transient MenuItem item;
    private transient SwipeRefreshLayout swipeRefreshLayout;
    public transient View rootView;
    private transient Config app;
    /**
     * The latest request. It is handed back into callData and refreshTab, and callData's result
     * replaces it. It is cancelled in onDestroyView.
     */
    public transient Call call;
    /**
     * Latest search text, written on every query change and saved under the key "query".
     */
    private transient String oldQuery = "";

    public PlaceholderFragment() {
    }

    /**
     * The endpoint list is set on the instance, but the index goes into the arguments, so only the
     * index is kept when the system rebuilds the fragment.
     */
    public static PlaceholderFragment newInstance(ArrayList<Endpoint<?>> endpoints, int sectionNumber) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.setEndpoints(endpoints);
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public static Endpoint getEndpointNotify() {
        return endpointNotify;
    }

    public MenuItem getItem() {
        return item;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can change before onCreateView has chosen an endpoint or while detached; both
        // cases skip the refresh.
        if (isVisibleToUser && endpoint != null && getContext() != null) {
            new PublicActivityWrapper().refreshTab(endpoint, rootView, app, this, call);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (endpoints == null) {
            endpoints = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // Retained across configuration changes, so fields such as endpoints and call outlive the
        // activity being recreated.
        setRetainInstance(true);
        rootView = inflater.inflate(R.layout.fragment_placeholder, container, false);
        app = (Config) rootView.getContext().getApplicationContext();
        collapsingToolbarLayout = getActivity().findViewById(R.id.collapsing_toolbar_layout);

        int index;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER, 0);
        } else {
            index = 0;
        }
        // Hides any keyboard still open on the focused view when the page is built.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        // With two endpoints and section number 2, get throws and the bare inflated view is
        // returned, with no list, refresh or toolbar setup and endpoint left as it was.
        try {
            endpoint = endpoints.get(index);
            endpointNotify = endpoints.get(index);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return rootView;
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(new NullAdapter());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        final PlaceholderFragment fragment = this;
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
        // Deferred with post until the view is attached, so the spinner colours and
        // setRefreshing(true) apply to a laid-out view.
        swipeRefreshLayout.post(() -> {

            if (getContext() != null) {
                // Refresh spinner color
                swipeRefreshLayout.setColorSchemeResources(Tools.colorAttribute(getContext(), R.attr.colorPrimary),
                        Tools.colorAttribute(getContext(), R.attr.colorAccent));
            }
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setOnRefreshListener(() -> {
                // Closes an open search view before reloading.
                if (item != null) {
                    item.collapseActionView();
                }
                // A manual refresh passes rootView, while the first load passes
                // swipeRefreshLayout.
                call = endpoint.callData(rootView, app, fragment, call);
            });

        });

        // A single endpoint whose name is already the activity title needs no tab toolbar
        if (getActivity().getTitle().equals(endpoint.getName(getContext())) && endpoints.size() == 1) {
            Tools.removeToolbar(this);
        }

        // The first load starts at once, before the posted runnable runs, and the cached data is
        // shown while the request is pending.
        call = endpoint.callData(swipeRefreshLayout, app, this, call);
        endpoint.callCachedData(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        new PublicActivityWrapper().refreshTab(endpoint, rootView, app, this, call);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("query", oldQuery);
        Log.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Detaches the list from the refresh layout as the view is torn down.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.removeAllViews();
        }
        // Cancels only a request that has started and is not already cancelled, so a request left
        // running cannot return after the view is gone.
        if (call != null && call.isExecuted() && !call.isCanceled()) {
            call.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        final LoginWrapper loginWrapper = new LoginWrapper();
        // The login status decides whether the private or the public menu is inflated. Either menu
        // must contain action_search, because item is used on both branches.
        if (loginWrapper.getLoginStatus(getContext())) {
            inflater.inflate(R.menu.menu_private, menu);
        } else {
            inflater.inflate(R.menu.menu_public, menu);
        }
        item = menu.findItem(R.id.action_search);

        if (endpoint != null && endpoint.canSearch()) {
            final PublicActivityWrapper publicActivityWrapper = new PublicActivityWrapper();
            publicActivityWrapper.initSearchMenu(this, (SearchView) item.getActionView(), endpoint, menu);
        } else {
            item.setVisible(false);
        }
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public ArrayList<Endpoint<?>> getEndpoints() {
        // Never returns null, so callers can iterate over the result without a check.
        return endpoints == null ? new ArrayList<>() : endpoints;
    }

    public void setEndpoints(ArrayList<Endpoint<?>> endpoints) {
        this.endpoints = endpoints;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submission to SearchView's default handling; filtering happens in
        // onQueryTextChange as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(@NonNull String newText) {
        oldQuery = newText;
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        // Keep the toolbar fixed while a search query is typed
        if (newText.length() > 0) {
            // Flags of 0 stop the toolbar scrolling while a query is shown. An empty query
            // restores scroll, exit-until-collapsed, enter-always-collapsed and snap.
            params.setScrollFlags(0);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        }
        collapsingToolbarLayout.setLayoutParams(params);

        // The endpoint's name for this fragment's section number must equal the selected tab's
        // text. This stops a fragment whose tab isn't selected from filtering its adapter.
        if (getContext() != null && ifCurrentTab(endpoint.getName(getActivity(),
                getArguments() != null ? getArguments().getInt(ARG_SECTION_NUMBER, 0) : 0))) {
            endpoint.setupAdapterFilter(newText);
        }
        return true;
    }

    /**
     * The tab layout is read from PrivateActivity or PublicActivity. Any other activity, no
     * selected tab, or a tab without text returns false.
     */
    private boolean ifCurrentTab(final String text) {
        final FragmentActivity activity = getActivity();
        TabLayout tabLayout = null;
        if (activity instanceof PrivateActivity) {
            tabLayout = ((PrivateActivity) activity).getToolbarWrapper().findViewById(R.id.tabs);
        } else if (activity instanceof PublicActivity) {
            tabLayout = ((PublicActivity) activity).getToolbarWrapper().findViewById(R.id.tabs);
        }
        if (tabLayout != null) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (tabAt != null && tabAt.getText() != null) {
                return text.equals(tabAt.getText().toString());
            }
        }
        return false;
    }

}
