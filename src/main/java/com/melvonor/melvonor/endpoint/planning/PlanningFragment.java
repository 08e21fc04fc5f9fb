/*
 * Shows one planning section: the section index in the arguments picks a PlanningEndpoint from a
 * list handed in through newInstance, then the fragment loads cached and then fresh data into its
 * inflated view. It also builds a month calendar picker and inserts it into the host activity's
 * collapsing toolbar, sizing it by screen size class and orientation. An app bar offset listener
 * keeps an expand/collapse menu icon and the expanded flag in step with the toolbar. The endpoint
 * list must be set before onCreateView, and the last selected endpoint is shared through the
 * static endpointNotify.
 */
package com.melvonor.melvonor.endpoint.planning;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.BuildConfig;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.melvonor.gouvinb.calendarview.CalendarPickerViewPager;
import com.melvonor.gouvinb.calendarview.DefaultDayViewAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import retrofit2.Call;

public class PlanningFragment extends Fragment {

    private static final String TAG = "PlanningFragment";
    /**
     * Bundle keys written by newInstance and read back in onCreateView.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_DAY_SELECTED = "day_selected";

    /**
     * Static, so it outlives this fragment and holds whichever endpoint the most recent instance
     * selected; exposed through getEndpointNotify.
     */
    private static PlanningEndpoint endpointNotify;
    private ArrayList<Endpoint<?>> endpoints;
    private PlanningEndpoint endpoint;
    /**
     * Retrofit call handed to each callData and replaced by its return value, so every refresh
     * receives the previous request.
     */
    private Call call;
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Config app;
    private Menu menu;

    private Toolbar toolbar;
    private Toolbar toolbarWrapper;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    /**
     * Mirrors whether the app bar counts as expanded; flipped by the menu action and rewritten by
     * the offset listener when the half-way point is crossed.
     */
    private boolean expanded;
    private CalendarPickerViewPager calendarPickerView;
    /**
     * Support action bar height in pixels, captured in initCalendarView and used as the base unit
     * for every calendar margin and height.
     */
    private int actionBarHeight;

    public PlanningFragment() {
    }

    /**
     * Same as the three-argument form with an empty date selection.
     */
    public static PlanningFragment newInstance(final ArrayList<Endpoint<?>> endpoints, int sectionNumber) {
        return newInstance(endpoints, sectionNumber, "");
    }

    /**
     * Only the section index and date go into the arguments bundle; the endpoint list lives in a
     * field, so a fragment rebuilt through the empty constructor has it null, the case onCreate
     * handles.
     */
    public static PlanningFragment newInstance(final ArrayList<Endpoint<?>> endpoints, int sectionNumber, String dateSelections) {
        PlanningFragment fragment = new PlanningFragment();

        fragment.setEndpoints(endpoints);

        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_DAY_SELECTED, dateSelections);

        fragment.setArguments(args);
        return fragment;
    }

    public static Endpoint getEndpointNotify() {
        return endpointNotify;
    }

    public void setEndpoints(final ArrayList<Endpoint<?>> endpoints) {
        this.endpoints = endpoints;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar field is only set in initCalendarView, so this clears the subtitle only when
        // the instance already went through a view creation.
        if (toolbar != null) {
            toolbar.setSubtitle(null);
        }

        // A null list becomes empty so that the later endpoints.get throws
        // IndexOutOfBoundsException, which onCreateView catches, instead of a
        // NullPointerException.
        if (endpoints == null) {
            endpoints = new ArrayList<>();
            this.onDestroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        if (isAdded()) {
            if (requireActivity() != null) {
                // runOnUiThread runs the action at once when called on the main thread, so the
                // calendar is built and attached to the toolbar before the layout below is
                // inflated.
                requireActivity().runOnUiThread(() -> initCalendarView(requireActivity()));
            }

            setRetainInstance(false);

            // Inflate the layout for this fragment
            rootView =  inflater.inflate(R.layout.fragment_planning, container, false);
            // Missing argument falls back to section 0.
            int section_number = getArguments().getInt(ARG_SECTION_NUMBER, 0);

            try {
                // If the index is out of range the bare layout is returned before
                // swipeRefreshLayout is looked up, and that null field later tells onViewCreated
                // to skip loading.
                endpoint = (PlanningEndpoint) endpoints.get(section_number);
                endpoint.setDateSelected(getArguments().getString(ARG_DAY_SELECTED, ""));
                endpointNotify = endpoint;
            } catch (IndexOutOfBoundsException e) {
                return rootView;
            }

            // The application object is cast to Config and passed to every callData.
            app = (Config) rootView.getContext().getApplicationContext();

            swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh_planning);

            if (swipeRefreshLayout != null) {
                // Posted so the colours and spinner are applied once the view is attached; the
                // context check covers a fragment detached before the post runs.
                swipeRefreshLayout.post(() -> {
                    if (getContext() != null) {
                        swipeRefreshLayout.setColorSchemeResources(Tools.colorAttribute(getContext(), R.attr.colorPrimary), Tools.colorAttribute(getContext(), R.attr.colorAccent));
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        // A non-null swipeRefreshLayout means an endpoint was resolved; cached data is shown
        // first, then the network call starts and its Call is kept for the next refresh.
        if (swipeRefreshLayout != null) {
            endpoint.callCachedData(rootView);
            endpointNotify = endpoint;
            call = endpointNotify.callData(rootView, app,this, call);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // These fields are all assigned together in initCalendarView, so a non-null listener
        // implies appBarLayout is set as well.
        if (collapsingToolbarLayout != null && toolbar != null && offsetChangedListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        }

        if (toolbar != null) {
            new UiWrapper().removeToolbarSubtitle(toolbar);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.removeAllViews();
        }

        // PlanningEndpoint keeps its snackbar in a static field, so it would otherwise stay on
        // screen after this view is gone.
        if (PlanningEndpoint.snackbar != null) {
            PlanningEndpoint.snackbar.dismiss();
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_private_planning, menu);

        // This drawable's checked state is what the offset listener toggles to show expanded or
        // collapsed.
        menu.findItem(R.id.action_planning).setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_planning_expand_collapse, requireActivity().getTheme()));

        final AppCompatImageView actionBtnRefresh = (AppCompatImageView) menu.findItem(R.id.action_planning_refresh).getActionView();

        // The build flag decides whether the refresh item gets the custom image-view action button
        // or is hidden.
        if (BuildConfig.CHOICE_OF_SCHOOL) {
            actionBtnRefresh.setVisibility(AppCompatImageView.VISIBLE);
            actionBtnRefresh.setBackgroundResource(android.R.color.transparent);
            actionBtnRefresh.setImageDrawable(menu.findItem(R.id.action_planning_refresh).getIcon());
            actionBtnRefresh.setBackgroundResource(R.drawable.abc_action_bar_item_background_material);
            ((RippleDrawable) actionBtnRefresh.getBackground()).setColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}}, new int[]{0x26FFFFFF}));
            actionBtnRefresh.setClickable(true);
            actionBtnRefresh.setLongClickable(true);
            // Long press imitates an action item tooltip: a toast with the item title near the top
            // end, offset 52 dp on both axes, plus a vibration lasting the platform short
            // animation time; API 26 and up uses VibrationEffect, older versions the millisecond
            // overload.
            actionBtnRefresh.setOnLongClickListener(v -> {
                Toast toast = Toast.makeText(getContext() , menu.findItem(R.id.action_planning_refresh).getTitle(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.END, (int)Tools.dpToPx(getResources(), 52.0f), (int)Tools.dpToPx(getResources(), 52.0f));
                toast.show();

                Vibrator v2 = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                if (v2 != null) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        v2.vibrate(VibrationEffect.createOneShot(getContext().getResources().getInteger(android.R.integer.config_shortAnimTime), VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v2.vibrate(getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
                    }
                }
                return true;
            });
            // Each click spins the icon once over the platform long animation time, shows the
            // refresh spinner, and fires the request after three times that duration; with a 500
            // ms long animation time the request starts 1500 ms later.
            actionBtnRefresh.setOnClickListener(v -> {
                actionBtnRefresh.clearAnimation();
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
                actionBtnRefresh.startAnimation(rotateAnimation);

                // Checked after starting the animation, so the icon still spins when no endpoint
                // was resolved.
                if (swipeRefreshLayout == null || endpoint == null) {
                    return;
                }
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(true);
                // The Handler is created on the main thread, so the delayed callData runs there
                // and its returned Call replaces the stored one.
                new Handler().postDelayed(() -> call = endpoint.callData(rootView, app,this, call), getContext().getResources().getInteger(android.R.integer.config_longAnimTime) * 3);
            });
        } else {
            actionBtnRefresh.setVisibility(AppCompatImageView.GONE);
        }

        this.menu = menu;

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_planning) {
            // Toggle the app bar between expanded and collapsed
            expanded = !expanded;
            // The offset listener fires during this animation and may rewrite expanded and the
            // icon state once the half-way point is crossed.
            appBarLayout.setExpanded(expanded, true);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a picker spanning one month back to eleven months ahead, selecting today in
     * single-selection mode, and then places it in the toolbar.
     */
    private void initCalendarView(Context mContext) {
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.MONTH, 11);

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);

        // Toolbar fields are only filled when the host is an AppCompatActivity with a support
        // action bar and is a PrivateActivity; in every other case they stay null.
        if (requireActivity() != null && requireActivity() instanceof AppCompatActivity && ((AppCompatActivity) requireActivity()).getSupportActionBar() != null) {
            actionBarHeight = ((AppCompatActivity) requireActivity()).getSupportActionBar().getHeight();

            if (requireActivity() instanceof PrivateActivity) {
                appBarLayout = ((PrivateActivity) requireActivity()).getAppBarLayout();
                collapsingToolbarLayout = appBarLayout.findViewById(R.id.collapsing_toolbar_layout);
                toolbar = collapsingToolbarLayout.findViewById(R.id.toolbar);

                new UiWrapper().setToolbarSubtitle(mContext, toolbar);

                toolbarWrapper = collapsingToolbarLayout.findViewById(R.id.toolbar_wrapper);

                // Kept in a field so onDestroyView can unregister the same instance.
                offsetChangedListener = expandedListener();
                appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
                // Expanded here, but setCalendarViewToLayout runs later in this same method and
                // collapses the bar again without animation.
                appBarLayout.setExpanded(true);
            }
        }

        // Created hidden and transparent; it is only made visible after layout in
        // setCalendarViewToLayout.
        calendarPickerView = new CalendarPickerViewPager(mContext, null);
        calendarPickerView.setVisibility(View.GONE);
        calendarPickerView.setBackgroundColor(Color.TRANSPARENT);
        calendarPickerView.setDecorators(Collections.singletonList(new CalendarDecorator(getContext())));
        calendarPickerView.setCustomDayView(new DefaultDayViewAdapter());
        calendarPickerView.init(lastMonth.getTime(), nextYear.getTime())
                .inMode(CalendarPickerViewPager.SelectionMode.SINGLE)
                .withSelectedDate(new Date());

        setCalendarViewToLayout(mContext);
    }

    /**
     * Switches state at half the total scroll range: with a range of 600 px, an offset of -301
     * counts as collapsed and clears the checked state, while -300 counts as expanded; the flag
     * check means the icon state is only set when the threshold is crossed.
     */
    private AppBarLayout.OnOffsetChangedListener expandedListener() {
        return (appBarLayout, verticalOffset) -> {
            try {
                if (this.menu.findItem(R.id.action_planning) != null) {
                    if (Math.abs(verticalOffset) > appBarLayout.getTotalScrollRange() / 2) {
                        if (expanded) {
                            expanded = false;
                            this.menu.findItem(R.id.action_planning).getIcon().setState(new int[]{-android.R.attr.state_checked});
                        }
                    } else if (Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange() / 2) {
                        if (!expanded) {
                            expanded = true;
                            this.menu.findItem(R.id.action_planning).getIcon().setState(new int[]{android.R.attr.state_checked});
                        }
                    }
                }
            } catch (NullPointerException e) {
                // The options menu may not be created yet
            }
        };
    }

    private void setCalendarViewToLayout(final Context mContext) {
        // The wrapper toolbar reserves action-bar height at the top of the collapsing area while
        // staying invisible.
        toolbarWrapper.getLayoutParams().height = actionBarHeight;
        toolbarWrapper.setVisibility(View.INVISIBLE);

        if (isAdded()) {
            if (toolbar != null) {
                ((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams()).setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);

                // If an earlier instance already inserted a picker at index 0 it is reused and the
                // one just built is dropped; otherwise the new picker goes in at index 0 so it is
                // drawn beneath the toolbar.
                if (collapsingToolbarLayout.getChildAt(0) instanceof CalendarPickerViewPager) {
                    calendarPickerView = (CalendarPickerViewPager) collapsingToolbarLayout.getChildAt(0);
                } else {
                    collapsingToolbarLayout.addView(calendarPickerView, 0);
                }

                Resources resources = mContext.getResources();
                Configuration configuration = resources.getConfiguration();
                // Default calendar size is 40% of the screen height in pixels, kept by large
                // portrait and extra-large screens.
                int sizeMax = (int) Tools.dpToPx(resources, resources.getConfiguration().screenHeightDp * 0.40f);

                CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) calendarPickerView.getLayoutParams();

                switch (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        // Small or normal landscape uses the full screen height; with an action
                        // bar of 168 px and a 1080 px height, padding is 56, the toolbar area
                        // becomes 1248, the picker is 856 wide and 1080 tall, with a 252 top and
                        // 28 bottom margin.
                        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            sizeMax = (int) Tools.dpToPx(resources, resources.getConfiguration().screenHeightDp);

                            int padding = actionBarHeight / 3;

                            collapsingToolbarLayout.getLayoutParams().height = actionBarHeight + sizeMax;
                            layoutParams.width = sizeMax - (actionBarHeight + padding);
                            layoutParams.height = sizeMax;
                            layoutParams.setMargins(0, (int) (actionBarHeight + padding * 1.5), 0, padding / 2);
                        } else {
                            // Small or normal portrait sizes the collapsing area from the screen
                            // width and lets the picker wrap its content beneath the action bar.
                            sizeMax = (int) Tools.dpToPx(resources, resources.getConfiguration().screenWidthDp);

                            collapsingToolbarLayout.getLayoutParams().height = sizeMax + actionBarHeight;
                            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                            layoutParams.setMargins(0, actionBarHeight, 0, 0);
                        }
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // Large landscape uses 45% of the screen width as the size.
                            sizeMax = (int) Tools.dpToPx(resources, resources.getConfiguration().screenWidthDp * 0.45f);

                            int padding = actionBarHeight / 3;

                            collapsingToolbarLayout.getLayoutParams().height = actionBarHeight + sizeMax;
                            layoutParams.width = sizeMax - padding;
                            layoutParams.height = sizeMax;
                            layoutParams.setMargins(0, 0, 0, 0);
                        } else {
                            int padding = actionBarHeight / 3;

                            collapsingToolbarLayout.getLayoutParams().height = actionBarHeight + sizeMax;
                            // Large portrait and extra-large screens use a square picker one third
                            // of an action bar smaller than the default size.
                            layoutParams.height = layoutParams.width = sizeMax - padding;
                            layoutParams.setMargins(0, actionBarHeight, 0, padding);
                        }
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                        // Declared at switch scope since the earlier padding variables are local
                        // to their if blocks.
                        int padding = actionBarHeight / 3;

                        collapsingToolbarLayout.getLayoutParams().height = actionBarHeight + sizeMax;
                        layoutParams.height = layoutParams.width = sizeMax - padding;
                        layoutParams.setMargins(0, actionBarHeight, 0, padding);
                        break;
                }

                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
                layoutParams.setParallaxMultiplier(1.0f);
                ((AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);

                // Starts collapsed with no animation, so the calendar only appears when the user
                // expands the bar.
                appBarLayout.setExpanded(false, false);

                // Revealed after a short delay so the new layout and collapse are applied first.
                calendarPickerView.postDelayed(() -> calendarPickerView.setVisibility(View.VISIBLE), 375L);
            }
        }
    }
}
