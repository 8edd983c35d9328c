/*
 * Tracks finger movement on the pager and saves the positions on the control.
 */
package com.braronia.widget.largeslideing;

import android.view.MotionEvent;
import android.view.View;

/**
 * @description slide touch listener
 * 
 */
final class SlideTouchListener implements View.OnTouchListener {
	final LargeSlideControl control;

	SlideTouchListener(LargeSlideControl control) {
		this.control = control;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			control.downX = event.getX();
		} else if (MotionEvent.ACTION_UP == event.getAction()) {
			float lastX = control.viewPager.getLastX();
			float x = event.getX();
			// The distance is measured from the pager's last recorded x rather than from `downX`.
			float distance = Math.abs(x - lastX);
			if (control.touchSlop < distance && x < lastX
					&& control.viewPager.getCurrentItem() == control.pagerAdapter.getCount() - 1)
				;
			else if (control.touchSlop < distance && x > lastX
					&& control.viewPager.getCurrentItem() == 0)
				;
			control.upX = event.getX();
			control.moveDistance = Math.abs(control.upX
					- lastX);
			// A move under 10 pixels counts as a tap on the current slide.
			if (control.moveDistance < 10) {
				if (control.pagerAdapter.getItems() != null
						&& control.pagerAdapter.getItems().size() > 0) {
					ClickListener listener = control.clickListener;
					int position = control.currentPosition;
				}
			}
		}
		// Returning false leaves the event unconsumed, so the `ViewPager` still handles it and
		// swiping keeps working.
		return false;
	}
}
