/*
 * Runs the looping header pager of the dashboard. getCount reports maxValue, which the caller sets
 * to real pages times 1000, and each virtual position maps back to a real page by modulo count.
 * Real page 0 shows every header endpoint in row_dashboard, and page n shows card endpoint n-1 in
 * row_dashboard_card. Each endpoint fills its view through callData, which receives and returns
 * the shared call field, so requests are passed along from page to page. As page change listener
 * it rebuilds the dot indicators and the toolbar title on each selection.
 */
package com.melvonor.melvonor.endpoint.dashboard;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvonor.melvonor.MelvonorFragmentStatePagerAdapter;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.utils.AutoScrollViewPager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.config.DashboardConfig;

import java.util.ArrayList;

import retrofit2.Call;

public class DashboardAdapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "DashboardAdapter";

    // item list to populate
    private final ArrayList<Endpoint<?>> listData;
    /**
     * Endpoints drawn together on real page 0; their count decides which containers of
     * row_dashboard are visible.
     */
    private final ArrayList<Endpoint<?>> listOfStudentCard;
    private final AutoScrollViewPager viewPager;
    private final LinearLayoutCompat indicatorList;
    private final Config app;
    /**
     * Page count reported to the pager, for example 4000 for four real pages, or 1 when there is
     * only the header page.
     */
    private final int maxValue;
    /**
     * Real page count, recovered by dividing by 1000: 4000 gives 4, while 1 gives 0.
     */
    private final int count;
    private final PrivateActivity privateActivity;
    /**
     * Attached pages keyed by virtual position; filled in instantiateItem and cleared in
     * destroyItem.
     */
    protected SparseArray<View> views = new SparseArray<>();
    /**
     * Last request returned by callData; it is handed to the next endpoint's callData.
     */
    private Call call;

    public DashboardAdapter(PrivateActivity privateActivity, Config app, int count, AutoScrollViewPager viewPager, LinearLayoutCompat indicatorList) {
        this.privateActivity = privateActivity;
        this.app = app;
        DashboardConfig dashboardConfig = new DashboardConfig(app);
        this.listOfStudentCard = DashboardConfig.getEndpointDashboardHeader();
        this.listData = dashboardConfig.getEndpointDashboardCard();
        this.viewPager = viewPager;
        this.maxValue = count;
        this.count = maxValue / 1000;
        this.indicatorList = indicatorList;
    }

    @Override
    public int getCount() {
        return maxValue;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Position 2003 with count 4 gives real page 3; with count 0 it stays 0, so the single
        // page is the header.
        int newPosition = 0;
        if (count > 0) {
            newPosition = position % count;
        }
        View view;
        if (privateActivity != null) {
            int currentPage = privateActivity.getViewPager().getCurrentItem();
            // The adapter's fragment for the current page is only a first value: the loop below
            // replaces it with the first non-null fragment from the fragment manager.
            MelvonorFragmentStatePagerAdapter adapter = (MelvonorFragmentStatePagerAdapter) privateActivity.getViewPager().getAdapter();
            Fragment fragment = null;
            if (adapter != null) {
                fragment = adapter.getFragment(currentPage);
            }
            for (Fragment f : privateActivity.getSupportFragmentManager().getFragments()) {
                if (f != null) {
                    fragment = f;
                    break;
                }
            }

            if (newPosition == 0) {
                view = View.inflate(container.getContext(), R.layout.row_dashboard, null);
                // Size 1 hides the first container and the second title; size 2 or less also hides
                // the second container and its progress bar; size 3 shows all four.
                view.findViewById(R.id.dashboard_first_item_container).setVisibility(listOfStudentCard.size() == 1 ? View.GONE : View.VISIBLE);
                view.findViewById(R.id.dashboard_seconde_item_container).setVisibility(listOfStudentCard.size() <= 2 ? View.GONE : View.VISIBLE);
                view.findViewById(R.id.dashboard_second_item_title).setVisibility(listOfStudentCard.size() == 1 ? View.GONE : View.VISIBLE);
                view.findViewById(R.id.progressBar_second_item).setVisibility(listOfStudentCard.size() <= 2 ? View.GONE : View.VISIBLE);
                for (Endpoint<?> e : listOfStudentCard) {
                    // For the header endpoint, callData already draws the same local data as
                    // callCachedData, so only the other endpoints draw cached data first.
                    if (!(e instanceof DashboardEndpointHeader)) {
                        e.callCachedData(view);
                    }
                    call = e.callData(view, app, fragment, call);
                }
            } else {
                view = View.inflate(container.getContext(), R.layout.row_dashboard_card, null);
                // get name and position of tab associate with one item, order can be different with real size in large tablet.
                DashboardConfig dashboardConfig = new DashboardConfig(view.getContext());
                // Real page n uses card n-1 because page 0 is the header; the tag stores the tab
                // position found for that card's name.
                view.setTag(dashboardConfig.getPositionTab(listData.get(newPosition - 1).getName(view.getContext()), view.getContext()));
                call = listData.get(newPosition - 1).callData(view, app, fragment, call);
            }
        } else {
            // without an activity the page is neither attached nor tracked
            return View.inflate(container.getContext(), R.layout.row_dashboard_card, null);
        }

        // Stored under the virtual position, the same key destroyItem removes.
        container.addView(view);
        views.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        views.remove(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The dot index is the current item modulo count, then the pager moves to the selected
        // position without animation.
        updateIndicators(viewPager.getCurrentItem() % count, privateActivity);
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onClick(View v) {
    }

    private void updateIndicators(final int indexSelected, final PrivateActivity activity) {
        // Dots are rebuilt from nothing on each selection, and cleared even when there is no
        // activity.
        indicatorList.removeAllViews();
        if (activity == null) {
            // without a private activity there is no toolbar to title and no dots
            return;
        } else if (indexSelected == 0) {
            activity.getToolbar().setTitle(activity.getResources().getString(R.string.action_dashboard));
        } else {
            // Same offset as instantiateItem: page n takes the title of card n-1.
            activity.getToolbar().setTitle(listData.get(indexSelected - 1).getName(activity.getApplicationContext()));
        }
        try {
            // One dot per real page; the selected one is opaque and the rest are half transparent.
            for (int i = 0; i < count; i++) {
                final ImageView circle = new ImageView(activity);
                circle.setImageResource(R.drawable.indicator);
                circle.setAlpha(i == indexSelected ? 1.0f : 0.5f);
                LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
                        activity.getResources().getDimensionPixelOffset(R.dimen.item_horizontal_margin),
                        activity.getResources().getDimensionPixelOffset(R.dimen.item_horizontal_margin));
                layoutParams.setMargins(activity.getResources().getDimensionPixelOffset(R.dimen.item_padding_content),
                        activity.getResources().getDimensionPixelOffset(R.dimen.item_padding_content),
                        activity.getResources().getDimensionPixelOffset(R.dimen.item_padding_content),
                        activity.getResources().getDimensionPixelOffset(R.dimen.item_padding_content));
                circle.setLayoutParams(layoutParams);
                indicatorList.addView(circle);
            }
        } catch (NullPointerException e) {
            // Dots added before the exception stay in the list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page object is the view that instantiateItem returned.
        return view == o;
    }
}
