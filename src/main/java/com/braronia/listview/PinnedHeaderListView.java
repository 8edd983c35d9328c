/*
 * A ListView that, on each scroll, finds the section of the first visible adapter row and gets a
 * measured header view for it from a SectionAdapter. It also hides in-list header rows that have
 * scrolled up to the top edge. The list registers itself as its own scroll listener, and an
 * outside listener is kept and called first. After each draw it tells a HeaderVisibilityListener
 * whether a current header exists, so showing the pinned header is left to that listener.
 */
package com.braronia.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that tracks the header of the current section while scrolling and
 * reports whether that header should be shown.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

  private SectionAdapter adapter;
  /**
   * Outside scroll listener stored by setOnScrollListener; both scroll callbacks forward to it
   * before their own work.
   */
  private AbsListView.OnScrollListener wrapped;
  private View currentHeader;
  /**
   * Pinned header offset set in onScroll: 0 normally, negative while the next section's header row
   * pushes into its area.
   */
  private float currentHeaderOffsetY;
  private int currentSection = 0;
  private int currentViewType = 0;
  private boolean isHeaderEnabled = true;

  /**
   * Modes from the last onMeasure, reused when measuring the header; before any measure both are
   * 0, i.e. MeasureSpec.UNSPECIFIED.
   */
  private int measureSpecHeightMode;
  private int measureSpecWidthMode;

  private float lastX, lastY, totalDx, totalDy;
  private HeaderVisibilityListener headerVisibilityListener;

  public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Calls super directly because the overridden setOnScrollListener only stores the listener, so
    // the list stays its own real scroll listener.
    super.setOnScrollListener(this);
  }

  public PinnedHeaderListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    super.setOnScrollListener(this);
  }

  /**
   * Works only while the header has a pending layout request, so repeated calls on an unchanged
   * view do nothing. A positive layout height is used exactly; match_parent, wrap_content or
   * missing params measure it unbounded at its natural height.
   */
  private void measureHeader(View header) {
    if (header.isLayoutRequested()) {
      final int widthMeasureSpec =
          MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), measureSpecWidthMode);
      ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
      final int heightMeasureSpec;
      if (layoutParams != null && layoutParams.height > 0) {
        heightMeasureSpec =
            MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
      } else {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      }
      header.measure(widthMeasureSpec, heightMeasureSpec);
      header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }
  }

  public final void setHeaderVisibilityListener(
      HeaderVisibilityListener headerVisibilityListener) {
    this.headerVisibilityListener = headerVisibilityListener;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);

    if (this.adapter != null && this.isHeaderEnabled && currentHeader != null) {
      if (this.headerVisibilityListener != null) {
        headerVisibilityListener.show(true);
      }
    } else {
      if (this.headerVisibilityListener != null) {
        headerVisibilityListener.show(false);
      }
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        totalDy = 0;
        totalDx = 0;
        lastX = ev.getX();
        lastY = ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        float currentX = ev.getX();
        float currentY = ev.getY();
        // Absolute deltas are summed, so moves of (5,2) then (4,3) give totalDx 9 over totalDy 5
        // and the list does not intercept.
        totalDx += Math.abs((currentX - lastX));
        totalDy += Math.abs((currentY - lastY));

        lastX = currentX;
        lastY = currentY;
        // leave mostly horizontal gestures to the children
        if (totalDx > totalDy) {
          return false;
        }
        break;
      default:
        break;
    }

    return super.onInterceptTouchEvent(ev);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    this.measureSpecWidthMode = MeasureSpec.getMode(widthMeasureSpec);
    this.measureSpecHeightMode = MeasureSpec.getMode(heightMeasureSpec);
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (this.wrapped != null) {
      this.wrapped.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    if (this.adapter != null && adapter.getCount() != 0 && isHeaderEnabled && firstVisibleItem >= this.getHeaderViewsCount()) {
      // Converts to an adapter position: with 2 list header views and firstVisibleItem 5,
      // firstItem is 3.
      int firstItem = firstVisibleItem - this.getHeaderViewsCount(); //Header之后的第一个firstVisibleItem
      final int section = adapter.getSectionForPosition(firstItem); //第一个可见sectionItem
      final int viewType = adapter.getSectionViewType();

      // the old header view is only reused if it has the same view type
      View convertView = viewType == this.currentViewType ? currentHeader : null;
      // A new section or no reusable view forces a remeasure and records the section; a header
      // view is requested on every scroll either way.
      boolean doHeaderReset = section != this.currentSection || convertView == null;
      View sectionHeaderView = this.adapter.getSectionHeaderView(convertView, this);

      if (doHeaderReset) {
        this.measureHeader(sectionHeaderView);
        this.currentSection = section;
      }


      currentHeader = sectionHeaderView;

      this.measureHeader(this.currentHeader); //设置固头
      this.currentViewType = viewType;
      this.currentHeaderOffsetY = 0f;
      for (int i = firstItem; i < firstItem + visibleItemCount; i++) {
        if (this.adapter.isSectionHeader(i)) {
          View header = this.getChildAt(i - firstItem);

          float headerTop = header.getTop();
          float pinnedHeaderHeight = currentHeader.getMeasuredHeight();

          header.setVisibility(View.VISIBLE);

          // A header row whose top lies within the pinned height pushes the header up: row top 40
          // and row height 60 give offset -20. A row at or above the top edge is hidden, keeping
          // its space.
          if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
            currentHeaderOffsetY = headerTop - header.getHeight();
          } else if (headerTop <= 0) {
            header.setVisibility(INVISIBLE);
          }
        }
      }
      invalidate();
    } else {
      // No pinned header, so dispatchDraw reports false; children found by getChildAt are set
      // visible again.
      currentHeader = null;
      currentHeaderOffsetY = 0f;
      for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
        View child = this.getChildAt(i);
        if (child != null) {
          child.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (this.wrapped != null) {
      this.wrapped.onScrollStateChanged(view, scrollState);
    }
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    this.currentHeader = null;
    // An adapter that does not implement SectionAdapter makes this cast throw ClassCastException;
    // null passes and disables header tracking.
    this.adapter = (SectionAdapter) adapter;
    super.setAdapter(adapter);
  }

  @Override
  public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
    this.wrapped = onScrollListener;
  }
}
