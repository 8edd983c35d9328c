/*
 * ListView with pull-to-refresh at the top and pull-to-load-more at the bottom. While dragging,
 * onTouchEvent stretches the header or footer by a damped finger distance. On release it may start
 * a refresh or load through the LoadListener, then animates the view back with the Scroller, and
 * computeScroll applies each frame to the view that scrollTarget names. The threshold headerHeight
 * comes from HeaderHeightListener after the first layout, and the footer is added on the first
 * setAdapter. Callers end a pass with stopRefresh or stopLoadMore.
 */
package com.braronia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.braronia.R;

public class PullListView extends ListView implements
        AbsListView.OnScrollListener {
	/**
	 * -1 marks that there is no previous touch position; it is reset when a gesture ends and
	 * seeded again from the next event.
	 */
	private float lastRawY = -1;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled;
    private PullListViewHeader header;
    RelativeLayout headerContent;
    /**
     * Pull threshold for refresh and the height the header keeps while refreshing; it is zero
     * until the first global layout.
     */
    int headerHeight;
    private TextView headerText;
    private PullListViewFooter footer;
    /**
     * Outside listener; onScroll and onScrollStateChanged forward to it.
     */
    private AbsListView.OnScrollListener scrollListener;
    
    private LoadListener pullListener;
    private Scroller scroller;

    private boolean isRefreshing = false;
    private boolean isLoadingMore;
    /**
     * 0 animates the header's visible height; any other value animates the footer's bottom margin.
     */
    private int scrollTarget;
    private boolean footerAdded = false;
    /**
     * Last total count from onScroll, used to tell that the last row is visible.
     */
    private int totalItemCount;

    public PullListView(final Context context) {
        super(context);
        initView(context);
    }
    
    public PullListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullListView(final Context context, 
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    /**
     * @param context context
     */
    private void initView(final Context context) {
        
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super directly because the override below only stores an outside listener; this
        // keeps the list's own scroll callbacks in place.
        super.setOnScrollListener(this);

        
        header = new PullListViewHeader(context);
        
        headerContent = 
                (RelativeLayout) header.findViewById(R.id.pull_header_content);
        headerText = (TextView) header.findViewById(
                R.id.header_hint_text);
        addHeaderView(header);

        footer = new PullListViewFooter(context);
        // The footer starts hidden and is attached only in setAdapter.
        footer.hide();
        
        header.getViewTreeObserver().addOnGlobalLayoutListener(
        		new HeaderHeightListener(this));
    }
    
    private void notifyScroll() {
        if (scrollListener instanceof ScrollListener) {
            // ScrollListener declares no extra callback, so nothing is notified
        }
    }

    /**
     * Animates the header closed when not refreshing, or down to headerHeight when refreshing and
     * pulled beyond it. Example: while refreshing, height 300 with headerHeight 120 scrolls by
     * -180 over 50 ms. A refreshing header at or below 120 is left as it is.
     */
    private void resetHeader() {
        int height = header.getVisibleHeight();
        if (height == 0) {
            return;
        }
        if (isRefreshing && height <= headerHeight) {
            return;
        }
        int finalHeight = 0;
        if (isRefreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        // Must be set before startScroll so that computeScroll applies the frames to the header.
        scrollTarget = 0;
        scroller.startScroll(0, height, 0,
                finalHeight - height,
                50);
        invalidate();
    }
    
    /**
     * Package-private so FooterClickListener can call it. The loading state is shown even without
     * a listener, but the footer is expanded and onLoadMore called only when a listener is set.
     */
    final void startLoadMore() {
        isLoadingMore = true;
        footer.setState(2);
        if (pullListener != null) {
            footer.expand();
            pullListener.onLoadMore();
        }
    }

    public final void hideFooter() {
        footer.hide();
    }

    /**
     * @param listener 接口
     */
    public final void setListViewListener(final LoadListener listener) {
        pullListener = listener;
    }

    /**
     * enable or disable pull down refresh feature.
     *
     * @param enabled 是否生效
     */
    public final void setPullRefreshEnabled(final boolean enabled) {
        refreshEnabled = enabled;
        if (!refreshEnabled) {
            // INVISIBLE keeps the header's space in the layout, unlike GONE.
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public final void stopRefresh() {
        // Acts only during a refresh, so a second call does nothing.
        if (isRefreshing == true) {
            isRefreshing = false;
            resetHeader();
        }
    }

    /**
     * @param enabled 是否生效
     */
    public final void setPullLoadEnabled(final boolean enabled) {
        loadMoreEnabled = enabled;
        if (!loadMoreEnabled) {
            footer.collapse();
            footer.setOnClickListener(null);
        } else {
            // Enabling clears isLoadingMore, so stopLoadMore does nothing until another load
            // starts.
            isLoadingMore = false;
            footer.setState(0);
            footer.setOnClickListener(new FooterClickListener(this));
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public final void stopLoadMore() {
        // Does nothing unless a load is in progress.
        if (isLoadingMore == true) {
            isLoadingMore = false;
            footer.setState(0);
            footer.collapse();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ListView#computeScroll()
     */
    @Override
    public void computeScroll() {
        // Each frame sets the next value and posts another invalidate, so computeScroll runs again
        // until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                header.setVisibleHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScroll();
        }
        super.computeScroll();
    }

    /*
     * (non-Javadoc)
     * @see 
     * android.widget.AbsListView.OnScrollListener#onScroll
     * (android.widget.AbsListView, int, int, int)
     */
    @Override
    public void onScroll(final AbsListView view, 
    		final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        // Cached for onTouchEvent's last-row test.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, 
                    visibleItemCount, totalItemCount);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged
     * (android.widget.AbsListView, int)
     */
    @Override
    public void onScrollStateChanged(final AbsListView view, 
            final int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Seeds the last position when a gesture starts without a recorded ACTION_DOWN, so the
        // first delta is zero.
        if (lastRawY == -1) {
            lastRawY = event.getRawY();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is the move since the previous event, not since the down, so the header
                // changes a step at a time.
                final float deltaY = event.getRawY() - lastRawY;
                lastRawY = event.getRawY();
                
                // The header responds while the first row is visible and the header is either
                // already open or the finger moves down; an open header also shrinks on upward
                // moves.
                if (getFirstVisiblePosition() == 0 
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {

                    // The 1.8 divisor damps the pull: a 90 px finger move adds 50 px of header.
                    // The int cast truncates, so moves under 1.8 px add nothing.
                    float newHeight = deltaY / 1.8F;
                    header.setVisibleHeight(
                    		(int) newHeight + header.getVisibleHeight());
                    if (refreshEnabled && !isRefreshing) {
                        if (header.getVisibleHeight() > headerHeight) {
                            header.setState(1);
                        } else {
                            header.setState(0);
                        }
                    }
                    // Keeps the list pinned to the top while the header is stretched.
                    setSelection(0);
                    notifyScroll();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // Mirrors the header: an upward move of 90 px adds 50 px of bottom margin, and
                    // above 50 px the footer shows its ready hint.
                    footer.expand();
                    float newHeight = -deltaY / 1.8F;
                    int height = footer.getBottomMargin() + (int) newHeight;
                    if (loadMoreEnabled && !isLoadingMore) {
                        if (height > 50) {
                            footer.setState(1);
                        } else {
                            footer.setState(0);
                        }
                    }
                    footer.setBottomMargin(height);
                }
                break;
            // Any action other than down and move, including UP and CANCEL, ends the drag.
            default:
                lastRawY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only if the header was pulled past headerHeight.
                    // resetHeader then shrinks the header to headerHeight, or closes it when no
                    // refresh started.
                    if (refreshEnabled && !isRefreshing && header.getVisibleHeight() > headerHeight) {
                        isRefreshing = true;
                        header.setState(2);
                        if (pullListener != null) {
                            pullListener.onRefresh();
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (loadMoreEnabled && !isLoadingMore && footer.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    // The bottom margin is animated back to 0 whether or not a load started.
                    int bottomMargin = footer.getBottomMargin();
                    if (bottomMargin > 0) {
                        scrollTarget = 1;
                        scroller.startScroll(0, bottomMargin,
                        		0, -bottomMargin, 50);
                        invalidate();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // footerAdded makes sure the footer is added only once, however often the adapter is
        // replaced.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(
            AbsListView.OnScrollListener listener) {
        // Stores the listener instead of replacing the list itself, which stays registered from
        // initView.
        scrollListener = listener;
    }
}
