/*
 * Shows one dashboard endpoint in a list with pull-to-refresh, choosing it from the endpoint list
 * by the section number argument, and also builds the auto-scrolling header pager for the
 * collapsing toolbar through a static Runnable. onCreateView picks the endpoint, keeps the whole
 * list in a static field, draws cached data and then starts a request; the pending request is
 * cancelled in onDestroyView. The options menu hides search and shows a notification item whose
 * badge counts unseen cached notifications, refreshed again in onResume.
 */
package com.melvonor.melvonor.endpoint.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.PublicActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.notificationcenter.NotificationCenterActivity;
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel;
import com.melvonor.melvonor.utils.AutoScrollViewPager;
import com.melvonor.melvonor.utils.BadgeView;
import com.melvonor.melvonor.utils.NullAdapter;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.config.DashboardConfig;
import com.melvonor.melvonor.utils.image.blur.BlurEffectBuilder;
import com.melvonor.melvonor.utils.wrapper.LoginWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderDashboardFragment extends Fragment {

    /**
     * Also the key given to getCampusRes for the blurred pager background.
     */
    public static final String TAG = "DashboardFragment";
	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Static and shared by all instances; set by the latest onCreateView that found its endpoint.
	 */
	private static ArrayList<Endpoint<?>> endpointNotify = null;
	private View rootView;
	private ArrayList<Endpoint<?>> endpoints;
	private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Restored from and written back to saved state; nothing else here changes it.
     */
    private String oldQuery = "";
	/**
	 * Latest request; each callData receives and returns it, and onDestroyView cancels it.
	 */
	private Call call;
    /**
     * Stays null until onCreateView finds an entry at the section number; setUserVisibleHint
     * reports nothing until then.
     */
    private Endpoint endpoint = null;
    private Config app;
    /**
     * Created with the options menu; before that onResume does not refresh it.
     */
    private BadgeView badge;

    /**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static PlaceholderDashboardFragment newInstance(ArrayList<Endpoint<?>> items, int sectionNumber) {
		PlaceholderDashboardFragment fragment = new PlaceholderDashboardFragment();
		// The list is set directly rather than through arguments, so a fragment rebuilt from its
		// arguments alone gets an empty list in onCreate and shows only its layout.
		fragment.setEndpoints(items);
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The Runnable runs when the caller chooses; the activity must be a PrivateActivity or a
	 * PublicActivity, since any other type fails the second cast.
	 */
	public static Runnable initDashboardView(final Activity activity, final Config app) {
		return () -> {
			AppBarLayout appBarLayout;
			Toolbar toolbar;
			Toolbar toolbarWrapper;
			if (activity instanceof PrivateActivity) {
				appBarLayout = ((PrivateActivity) activity).getAppBarLayout();
				toolbar = ((PrivateActivity) activity).getToolbar();
				toolbarWrapper = ((PrivateActivity) activity).getToolbarWrapper();
			} else {
				appBarLayout = ((PublicActivity)activity).getAppBarLayout();
				toolbar = ((PublicActivity)activity).getToolbar();
				toolbarWrapper = ((PublicActivity)activity).getToolbarWrapper();
			}
			appBarLayout.setExpanded(true);
			CollapsingToolbarLayout toolbarLayout = appBarLayout.findViewById(R.id.collapsing_toolbar_layout);
			// Only a layout with exactly two children is set up; after the pager and dots are
			// added it holds four, so later runs stop here.
			if (toolbarLayout.getChildCount() != 2) {
				return;
			}

			AutoScrollViewPager vp = new AutoScrollViewPager(activity);
			LinearLayoutCompat indicatorList = new LinearLayoutCompat(activity);

			// One real page per card plus the header page: three cards give 4 and maxValue 4000.
			int count = new DashboardConfig(activity).getEndpointDashboardCard().size() + 1;
			int maxValue = 1;
			// With only the header page maxValue stays 1, so the adapter's count becomes 0 and
			// every position is page 0.
			if (count > 1) {
				maxValue = count * 1000;
			}
			// With null the adapter returns plain card layouts without attaching them.
			DashboardAdapter dashboardAdapter = new DashboardAdapter(activity instanceof PrivateActivity ? (PrivateActivity) activity : null, app, maxValue, vp, indicatorList);

			vp.setAdapter(dashboardAdapter);
			// The adapter listens to its own pager to update title and dots.
			vp.addOnPageChangeListener(dashboardAdapter);
			vp.startAutoScroll(Config.TIMER_AUTO_SCROLL);
			vp.setInterval(Config.TIMER_AUTO_SCROLL);

			// Starts around the middle so there are pages on both sides. Count 4 starts at 2000
			// and count 3 at 1500, both real page 0. A single page starts at 0.
			vp.setCurrentItem(maxValue / 2, false);

			Drawable blurDrawble = new BlurEffectBuilder()
					.load(app.getCampusRes(TAG))
					.with(activity)
					.render()
					.intoDrawable();
			vp.setBackground(blurDrawble);

			// Runs later on the UI thread, so the child count is checked again before adding
			// views.
			appBarLayout.post(() -> {
                if (toolbarLayout.getChildCount() == 2) {

                	toolbar.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
                    toolbarWrapper.setBackgroundColor(ContextCompat.getColor(activity, Tools.colorAttribute(activity, R.attr.colorPrimary)));
                    ((CollapsingToolbarLayout.LayoutParams) toolbarWrapper.getLayoutParams()).setCollapseMode(com.google.android.material.appbar.CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);

					// Index 0 puts the pager behind the toolbar; the dots go at index 1 above it.
					toolbarLayout.addView(vp, 0);

					// layout indicator
					toolbarLayout.addView(indicatorList, 1);
					indicatorList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					indicatorList.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
					indicatorList.setGravity(Gravity.CENTER_HORIZONTAL);
					// Bottom padding is the tab layout height divided by 1.25, for example 100 px
					// gives 80 px.
					indicatorList.setPadding(0,0,0, (int) (activity.getResources().getDimensionPixelOffset(R.dimen.tab_layout_height_default) / 1.25f));
					// The pager is 2.2 times the collapsing toolbar height; the layout adds the
					// tab layout height below it.
					int size = (int) (activity.getResources().getDimensionPixelOffset(R.dimen.collapsing_toolbar_height) * 2.2);
					vp.getLayoutParams().height = size;
					toolbarLayout.getLayoutParams().height = size + activity.getResources().getDimensionPixelOffset(R.dimen.tab_layout_height_default);
					((CollapsingToolbarLayout.LayoutParams) indicatorList.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;

					((CollapsingToolbarLayout.LayoutParams) vp.getLayoutParams()).setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
					((CollapsingToolbarLayout.LayoutParams) vp.getLayoutParams()).setParallaxMultiplier(0.3f);
                }
			});
		};
	}

	public static ArrayList<Endpoint<?>> getEndpointNotify() {
		return endpointNotify;
	}

	public void setEndpoints(ArrayList<Endpoint<?>> items) {
		this.endpoints = items;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Visibility is reported only once the endpoint is chosen and the fragment has a context.
		if (isVisibleToUser && this.endpoint != null && getContext() != null) {
			PublicActivityWrapper wrapper = new PublicActivityWrapper();
			wrapper.dashboardVisibleFragment(this.endpoint, getContext());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps a list given by setEndpoints before onCreate; otherwise uses an empty list.
		if(this.endpoints == null) {
			this.endpoints = new ArrayList<>();
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,final ViewGroup container,
			Bundle savedInstanceState) {
		setRetainInstance(false);
		rootView = inflater.inflate(R.layout.fragment_placeholder, container, false);
		// The application object must be a Config for this cast.
		app = (Config)rootView.getContext().getApplicationContext();

        int sectionNumber = 0;
		if(getArguments() != null) {
			sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER, 0);
		}
        final Context context = getContext();
        final PlaceholderDashboardFragment fragment = this;

		//get old query
		if (savedInstanceState != null) {
			this.oldQuery = savedInstanceState.getString("query");
		}

        try {
            // An out-of-range section leaves endpoint null and returns the bare layout;
            // endpointNotify is set only after a successful lookup.
            endpoint = endpoints.get(sectionNumber);
            endpointNotify = endpoints;
        } catch (IndexOutOfBoundsException e) {
            return rootView;
        }

		if(!isAdded()) {
			return rootView;
		}

        RecyclerView rv = rootView.findViewById(R.id.recycler_view);
        // A NullAdapter is in place until an endpoint sets its own.
        rv.setAdapter(new NullAdapter());
        LinearLayoutManager mLayoutManger = new LinearLayoutManager(rootView.getContext());
        mLayoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(mLayoutManger);

		swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
		// Colors and the refresh listener are set after the layout is attached, and the spinner
		// starts at once.
		swipeRefreshLayout.post(() -> {
            if(getContext() != null) {
                swipeRefreshLayout.setColorSchemeResources(
						Tools.colorAttribute(getContext(), R.attr.colorPrimary),
						Tools.colorAttribute(getContext(), R.attr.colorAccent));
            }
			swipeRefreshLayout.setRefreshing(true);
			// A pull redraws cached data, starts a new request through the call chain and reports
			// the fragment visible again 50 ms later.
			swipeRefreshLayout.setOnRefreshListener(() -> {
				endpoint.callCachedData(rootView);
				call = endpoint.callData(rootView, app, fragment, call);
				Handler handler = new Handler();
				handler.postDelayed(() -> {
				    PublicActivityWrapper wrapper = new PublicActivityWrapper();
                    wrapper.dashboardVisibleFragment(endpoint, context);
				}, 50);
			});
		});

        ((Activity)rootView.getContext()).runOnUiThread(() -> {
			endpoint.callCachedData(rootView);
			call = endpoint.callData(rootView, app, fragment, call);
		});
		return rootView;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //To display menu on left page
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only after the menu has created the badge; the unseen count may have changed while
        // paused.
        if(badge!=null){
            setupBadge();
        }
    }


    @Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved before the superclass so the query is part of the outgoing bundle.
		outState.putString("query", oldQuery);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		if(swipeRefreshLayout != null) {
			swipeRefreshLayout.removeAllViews();
		}
		// Only a request that was started and not already cancelled is cancelled.
		if(call != null && call.isExecuted() && !call.isCanceled()) {
			call.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // hide menu if activity is not running
	    if(getContext() == null || getActivity() == null) {
	        return;
        }
        // A logged-out user is logged out again, and the menu is still built afterwards.
        if (!LoginTools.isLogged(getContext())) {
            LoginWrapper loginWrapper =
                new LoginWrapper();
            loginWrapper.logout(getContext().getApplicationContext(), true);
        }
		inflater.inflate(R.menu.menu_private, menu);
		//disable searching
		MenuItem itemSearch = menu.findItem(R.id.action_search);
		itemSearch.setVisible(false);
		//add notification center
        MenuItem item = menu.findItem(R.id.action_notification_center);
        View actionView = item.getActionView();
        // The badge is attached to the notification item's action view.
        badge = new BadgeView(getContext(), actionView);
        setupBadge();
        // Taps on the custom action view are forwarded to onOptionsItemSelected with the same
        // item.
        actionView.setOnClickListener(v -> onOptionsItemSelected(item));
        item.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Intent to activity notification center
        if (getActivity() != null && item.getItemId() == R.id.action_notification_center) {
            // Started from the activity with request code ID_RESULT, so the result goes to the activity.
            getActivity().startActivityForResult(new Intent(getContext(), NotificationCenterActivity.class), PrivateActivity.ID_RESULT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    /**
     * Counts unseen notifications in the cache on the UI thread and shows the count on the badge.
     */
    public void setupBadge(){
        if(badge!=null){
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    Type type = new TypeToken<List<NotificationCenterModel>>(){}.getType();
                    ArrayList<NotificationCenterModel> notificationCache = null;
                    try {
                        // An IOException leaves the cache null, and it is then treated as an empty
                        // list.
                        notificationCache = new CacheManager(
                                getContext(),
                                "notification_center",
                                true)
                                .get("notification_center", type);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (notificationCache== null){
                        notificationCache = new ArrayList<>();
                    }
                    if(!notificationCache.isEmpty()){
                        int count = 0;
                        for(NotificationCenterModel n : notificationCache ){
                            // A null seen flag counts as unseen: flags true, null and false give a
                            // count of 2.
                            if(n.isSeen() == null || (n.isSeen() != null && !n.isSeen())){
                                count++;
                            }
                        }
                        // A count of 0 and an empty cache both hide the badge.
                        if(count>0){
                            badge.setText(String.valueOf(count));
                            badge.show();
                        }else {
                            badge.hide();
                        }
                    }else{
                        badge.hide();
                    }
                });
            }
        }
    }
}
