/*
 * Places an AbsListView below a header and lets a downward drag at the list's top scroll this
 * layout so the header comes into view. onInterceptTouchEvent decides when a drag starts, and
 * onTouchEvent maps finger travel to a scroll offset and switches the header's labels. On release,
 * onRefreshComplete posts a SmoothScroller on the shared handler to bring the offset back to 0.
 */
package com.braronia.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A PullHeaderLayout above a list. The header starts hidden under a negative top padding; pulling
 * the list down at its top scrolls the header in, and releasing or onRefreshComplete scrolls it
 * back with a SmoothScroller. No refresh is started: no caller listens for one.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/**
	 * Finger travel is divided by this, so the header moves half as far as the finger.
	 */
	private static final float FRICTION = 2.0F;

	private final T refreshableView;
	final FrameLayout refreshableViewWrapper;
	private final PullHeaderLayout header;
	private final int headerHeight;
	private final Handler handler = new Handler();
	private SmoothScroller scroller;

	private boolean dragging = false;
	private boolean releaseShown = false;
	private float initialY;
	private float lastY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		header = new PullHeaderLayout(context, context.getString(R.string.pull_to_refresh_release_label),
				context.getString(R.string.pull_to_refresh_pull_label),
				context.getString(R.string.pull_to_refresh_refreshing_label));
		header.showPullState();
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Measured with unspecified specs before layout so its natural height is known now; that
		// height, used as negative top padding, hides it above the top edge.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());

		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	/** The pull label of the header. */
	public final void setLastUpdatedLabel(CharSequence label) {
		header.setPullLabel(label == null ? null : label.toString());
	}

	/** Puts the header back in its pull state and scrolls it out of sight. */
	public final void onRefreshComplete() {
		releaseShown = false;
		header.showPullState();
		if (scroller != null) {
			scroller.stop();
		}
		// Animates from the current offset back to 0, where the negative padding hides the header
		// again.
		scroller = new SmoothScroller(this, handler, getScrollY(), 0);
		handler.post(scroller);
	}

	/** Negative values bring the header into view. */
	public final void setHeaderScroll(int y) {
		scrollTo(0, y);
	}

	private boolean isAtTop() {
		View first = refreshableView.getChildAt(0);
		// True only when the first row is shown and not scrolled above the list's top padding; an
		// empty list counts as at top.
		return refreshableView.getFirstVisiblePosition() == 0
				&& (first == null || first.getTop() >= refreshableView.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			lastY = initialY;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag starts only after a downward move past the touch slop while the list is at
			// its top; from then on, events go to onTouchEvent.
			if (event.getY() - initialY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && isAtTop()) {
				dragging = true;
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming DOWN keeps the following MOVE events coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				lastY = event.getY();
				// Upward travel is clamped to 0, so the layout never scrolls below its rest
				// position; for example, a 300px downward drag gives round(-300 / 2) = -150.
				int y = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
				setHeaderScroll(y);
				// Switches to the release label once more than the full header height shows, and
				// back when the drag returns within it; releaseShown keeps each switch from
				// repeating on every move.
				if (!releaseShown && -y > headerHeight) {
					releaseShown = true;
					header.showReleaseState();
				} else if (releaseShown && -y <= headerHeight) {
					releaseShown = false;
					header.animateToPull();
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				onRefreshComplete();
				return true;
			}
			return false;
		default:
			return false;
		}
	}
}
