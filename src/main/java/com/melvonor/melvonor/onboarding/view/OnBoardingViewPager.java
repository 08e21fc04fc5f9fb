package com.melvonor.melvonor.onboarding.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.melvonor.melvonor.onboarding.adapter.OnBoardingsPagerAdapter;

/**
 * ViewPager of the onboarding pages. currentPosition is the page last handled by the activity's
 * page listener, so it still names the page being left while a new one is selected. Java, because
 * a Kotlin override could not give getAdapter the adapter's internal type.
 */
public class OnBoardingViewPager extends ViewPager {

    private int currentPosition;

    public OnBoardingViewPager(Context context) {
        super(context);
    }

    public OnBoardingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Nullable
    @Override
    public OnBoardingsPagerAdapter getAdapter() {
        return (OnBoardingsPagerAdapter) super.getAdapter();
    }
}
