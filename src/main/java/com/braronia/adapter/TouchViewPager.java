/*
 * A ViewPager that stops intercepting touches when swipeEnabled is false, leaving them to its
 * children, and that records the x position of each touch-down.
 */
package com.braronia.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchViewPager extends ViewPager {

	private float downX = 0;
	private boolean swipeEnabled = true;

	public TouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean result = false;

		// An IllegalArgumentException from the base interception is swallowed, and the event is
		// then not intercepted.
		try {

			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
			}

			if (swipeEnabled) {
				result = super.onInterceptTouchEvent(ev);
			}

		} catch (IllegalArgumentException e) {

		}

		return result;
	}
}
