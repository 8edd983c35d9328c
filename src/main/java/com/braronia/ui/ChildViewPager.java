/*
 * ViewPager meant to sit inside a scrolling parent. It decides through
 * requestDisallowInterceptTouchEvent when the parent may take over a gesture, and it opens the
 * adapter's ad when a touch lifts where it went down. onInterceptTouchEvent claims every event for
 * this pager. onTouchEvent records the down and current points and hands the drag to the parent
 * when there is at most one page, or when the user swipes past the first or last page.
 */
package com.braronia.ui;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.braronia.adapter.TopViewpagerAdapter;

public class ChildViewPager extends ViewPager {
	/**
	 * Down and latest positions; comparing them on ACTION_UP tells a tap from a swipe.
	 */
	PointF downPoint = new PointF();
	PointF upPoint = new PointF();
	PointF movePoint = new PointF();
	float downX;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Blocks parent interception for every event before the switch; later branches may allow
		// it again.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Only a move with no horizontal change on the first page lets the parent intercept
			// again; every other move keeps the parent blocked.
			if (downX == ev.getX()) {
				if (getCurrentItem() == 0) {
					getParent().requestDisallowInterceptTouchEvent(false);
					return true;
				} else if (getCurrentItem() == getAdapter().getCount() - 1) {
					getParent().requestDisallowInterceptTouchEvent(true);
					return true;
				} else {
					return true;
				}
			} else if (downX > ev.getX()) {
				if (getCurrentItem() != getAdapter().getCount() - 1) {
					return true;
				}
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			} else if (downX < ev.getX()) {
				if (getCurrentItem() != 0) {
					return true;
				}
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}
		// Every path returns true, so all events go to this pager's onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Overwritten with each event's position, so on ACTION_UP it holds the lift position.
		upPoint.x = ev.getX();
		upPoint.y = ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downPoint.x = ev.getX();
			downPoint.y = ev.getY();
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (getAdapter().getCount() <= 1) {
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
			movePoint.x = ev.getX();
			movePoint.y = ev.getY();
			// Positive deltaX means the finger moved left. Example: down at 200 and move to 205
			// gives -5, which on page 0 is below -1, so the drag is released to the parent.
			float deltaX = downPoint.x - movePoint.x;
			if (getCurrentItem() == 0) {
				if (deltaX < -1) {
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}
			} else if (getCurrentItem() == getAdapter().getCount() - 1) {
				if (deltaX > 1) {
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}
			}
		}
		// Exact equality is required, so a move of even one pixel counts as a swipe. The adapter
		// must be a TopViewpagerAdapter for the cast to work.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// 手指按下到抬起没有位移，触发打开广告页面的操作
			if (downPoint.x == upPoint.x && downPoint.y == upPoint.y) {
				((TopViewpagerAdapter) getAdapter()).openAd(getCurrentItem());
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		}
		return super.onTouchEvent(ev);
	}
}
