/*
 * Turns a ViewPager into a carousel that advances one page per tick. init swaps the pager's
 * private scroller for a CustomDurationScroller through reflection and creates a Handler. Each
 * SCROLL_WHAT message scrolls once and posts the next one, so the chain runs until stopAutoScroll
 * removes the pending message. Touches, window focus and visibility stop and restart the chain,
 * and isAutoScrollBool and isStopByTouch record which of these states the pager is in.
 */
package com.melvonor.melvonor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {

	private static final String TAG = AutoScrollViewPager.class.getSimpleName();
	private static final double SWIPE_SCROLL_FACTOR = 1.0;
	public static final  int DEFAULT_INTERVAL = 1500;

	private static final double AUTO_SCROLL_FACTOR = 1.0;
	private transient Handler handler;
	private long interval = DEFAULT_INTERVAL;
	public static final int SCROLL_WHAT = 0;
	private transient CustomDurationScroller scroller;
	private transient boolean isAutoScrollBool;
	private transient boolean isStopByTouch;




	/**
	 * Multiplies every requested scroll duration by scrollFactor and truncates it to int. The
	 * pager only ever sets the factor to 1.0, so durations pass through unchanged.
	 */
	public static class CustomDurationScroller extends Scroller {
		private transient double scrollFactor;

		public CustomDurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
			scrollFactor = 1;
		}

		private void setScrollDurationFactor(double scrollFactor) {
			this.scrollFactor = scrollFactor;
		}

		@Override
		public void startScroll(int x, int y, int dx, int dy, int duration) {
			super.startScroll(x, y, dx, dy, (int) (duration * scrollFactor));
		}
	}

	public AutoScrollViewPager(Context context) {
		super(context);
		init();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		handler = new MyHandler(this);
		setViewPagerScroller();
	}

	/**
	 * Replaces ViewPager's private mScroller with a CustomDurationScroller built on ViewPager's
	 * static sInterpolator, so the easing curve stays the same. If a field lookup or assignment
	 * fails, the exception is printed and the pager keeps its own scroller.
	 */
	private void setViewPagerScroller() {
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);

			scroller = new CustomDurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void startAutoScroll(int delayTimeInMills) {
		// Integer division means this starts only when the adapter reports at least 2000 items:
		// 1999/1000 is 1 and fails, while 2000/1000 is 2 and passes.
		if(this.getAdapter().getCount()/1000 > 1) {
			isAutoScrollBool = true;
			sendScrollMessage(delayTimeInMills);
		}
	}

	private void sendScrollMessage(long delayTimeInMills) {
		/** remove messages before, keeps one message is running at most **/
		handler.removeMessages(SCROLL_WHAT);

		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

	/**
	 * scroll only once
	 */
	public void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int currentItem = getCurrentItem();
		int totalCount;
		// The assignment happens inside the condition. With no adapter, or fewer than two pages,
		// there is nothing to scroll to.
		if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
			return;
		}

		int nextItem = (currentItem + 1);
		if (nextItem < 0) {
			setCurrentItem(totalCount - 1, true);
		} else if (nextItem == totalCount) {
			setCurrentItem(0, true);
		} else {
			setCurrentItem(nextItem, true);
		}


	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		boolean touch = (action == MotionEvent.ACTION_DOWN);
		// A finger down while scrolling pauses the chain and marks the pause as caused by touch,
		// so the matching ACTION_UP restarts only a chain that a touch stopped.
		if(touch && isAutoScrollBool) {
			isStopByTouch = true;
			stopAutoScroll();
		} else if(ev.getAction() == MotionEvent.ACTION_UP && isStopByTouch) {
			isStopByTouch = false;
			startAutoScroll();
		}

		// This runs for every event, so ancestors do not intercept touches that reach the pager.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * start auto scroll
	 */

	public void startAutoScroll() {
		if(this.getAdapter() != null && this.getAdapter().getCount()/1000 > 1) {
			isAutoScrollBool = true;
			// The first delay is interval plus the duration of the scroller's last scroll; for
			// example, the default 1500 ms plus a 250 ms scroll gives 1750 ms.
			sendScrollMessage((long)(interval + scroller.getDuration()/AUTO_SCROLL_FACTOR*SWIPE_SCROLL_FACTOR));
		}
	}

	/**
	 * stop auto scroll
	 */
	public void stopAutoScroll() {
		isAutoScrollBool = false;
		handler.removeMessages(SCROLL_WHAT);
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * @return the isAutoScroll
	 */
	public boolean isAutoScroll() {
		return isAutoScrollBool;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
	}

	/**
	 * Holds the pager through a WeakReference so pending delayed messages do not keep it
	 * reachable. Once the pager is collected, a message does nothing and the chain ends.
	 */
	private static class MyHandler extends Handler {
		private transient final WeakReference<AutoScrollViewPager> autoScrollViewPager;

		MyHandler(AutoScrollViewPager autoScrollViewPager) {
			this.autoScrollViewPager = new WeakReference<>(autoScrollViewPager);
		}
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SCROLL_WHAT:

					AutoScrollViewPager pager = this.autoScrollViewPager.get();
					if (pager != null) {
						double scrollFactor = AUTO_SCROLL_FACTOR;
						pager.scroller.setScrollDurationFactor(scrollFactor);
						pager.scrollOnce();
						pager.scroller.setScrollDurationFactor(SWIPE_SCROLL_FACTOR);
						// The next tick waits interval plus the duration of the scroll just
						// started, so the interval counts from the end of the animation.
						pager.sendScrollMessage(pager.interval + pager.scroller.getDuration());
					}
					break;
				default:
					break;
			}
		}
	}
}
