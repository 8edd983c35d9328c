/*
 * Animates the header scroll of a PullToRefreshBase from fromY to toY over 190 ms with
 * accelerate-decelerate easing, posting itself again on the handler every 16 ms. The first run
 * only records the start time. Later runs compute the position and pass it to setHeaderScroll
 * until it reaches toY or stop is called.
 */
package com.braronia.widget;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothScroller implements Runnable {

	private boolean running;
	private long startTime;
	private int currentY;
	private final int toY;
	final PullToRefreshBase target;
	private final Handler handler;
	private final int fromY;
	private final Interpolator interpolator;

	public SmoothScroller(PullToRefreshBase target, Handler handler, int fromY, int toY) {
		this.target = target;
		running = true;
		startTime = -1L;
		currentY = -1;

		this.handler = handler;
		this.fromY = fromY;
		this.toY = toY;
		interpolator = new AccelerateDecelerateInterpolator();
	}

	public final void stop() {
		running = false;
		handler.removeCallbacks(this);
	}

	public final void run() {
		if (startTime == -1L) {
			startTime = System.currentTimeMillis();
		} else {
			// Elapsed time scaled to 0..1000 and clamped, so 95 ms gives 500 and anything past 190
			// ms gives 1000.
			long progress = Math.max(Math.min((System.currentTimeMillis() - startTime) * 1000L / 190L, 1000L), 0L);
			// Example: from 0 to -100 at interpolation 0.5, distance is 50 and currentY is -50.
			int distance = Math.round((fromY - toY) * interpolator.getInterpolation((float) progress / 1000.0F));
			currentY = (fromY - distance);
			target.setHeaderScroll(currentY);
		}

		if ((running) && (toY != currentY))
			handler.postDelayed(this, 16L);
	}
}
