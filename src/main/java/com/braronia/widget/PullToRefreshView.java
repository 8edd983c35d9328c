/*
 * A vertical LinearLayout that adds pull-down-to-refresh and pull-up-to-load-more around one
 * scrollable child. The constructor adds a header hidden by a negative top margin equal to its
 * height. onFinishInflate appends a footer and finds the AdapterView or ScrollView.
 * onInterceptTouchEvent takes a vertical drag only at the edge being pulled from and records the
 * direction. onTouchEvent then moves the header margin, which shifts every later child, and on
 * release settles back or starts a refresh or load. finishLoadMore and showLastUpdate return both
 * ends to their resting display.
 */
package com.braronia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Date;

public class PullToRefreshView
  extends LinearLayout {
  private LoadMoreListener loadMoreListener;
  private RefreshListener refreshListener;
  /**
   * Absolute horizontal and vertical travel added up since ACTION_DOWN; a drag that is mostly
   * horizontal is left to the child.
   */
  float totalDx;
  float totalDy;
  /**
   * Local coordinates of the previous event, used to add up the travel above.
   */
  float lastX;
  float lastY;
  /**
   * Children are the header added in the constructor, the inflated content and the footer added
   * last, so at least three are needed. The loop skips the final index, the footer, and keeps the
   * last AdapterView and the last ScrollView it finds.
   */
  private void findChildViews(){
    int childCount = getChildCount();
    if (childCount < 3) {
      throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
    }
    for (int i = 0; i < childCount - 1; i++)
    {
      View view = getChildAt(i);
      if ((view instanceof AdapterView)) {
        adapterView = ((AdapterView)view);
      }
      if ((view instanceof ScrollView)) {
        scrollView = ((ScrollView)view);
      }
    }
    if ((adapterView == null) && (scrollView == null)) {
      throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
    }
  }
  private AdapterView<?> adapterView;

  private ScrollView scrollView;
  /**
   * Changed through setPullUpEnabled; while false a pull-up is not intercepted.
   */
  private boolean pullUpEnabled = true;
  private boolean pullDownEnabled = true;

  private View headerView;
  private View footerView;

  private LayoutInflater inflater;

  private ImageView headerArrow;
  private TextView headerText;
  private ProgressBar headerProgress;
  private TextView headerTime;

  private ImageView footerArrow;
  private TextView footerText;
  private ProgressBar footerProgress;

  /**
   * The pivot is relative to the arrow itself, so it turns about its own centre.
   */
  private RotateAnimation flipUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
  private RotateAnimation flipDownAnimation;
  /**
   * The header's top margin runs from -headerHeight when hidden, through 0 when fully shown, down
   * to -(headerHeight + footerHeight) when the footer is fully revealed.
   */
  private int headerHeight;
  private int footerHeight;
  /**
   * headerState and footerState use 2 for pulling, 3 for release-to-act and this value while
   * refreshing or loading; interception is refused while either is in this state.
   */
  private static final int REFRESHING = 4;

  private int headerState;
  private int footerState;

  /**
   * 1 for a pull down from the top, 0 for a pull up from the bottom; set in onInterceptTouchEvent
   * and read by onTouchEvent and moveHeader.
   */
  private int pullDirection;

  /**
   * When true, onTouchEvent returns true for every event without moving the header.
   */
  private boolean touchDisabled = false;

  public PullToRefreshView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.flipUpAnimation.setInterpolator(new LinearInterpolator());
    this.flipUpAnimation.setDuration(250L);
    this.flipUpAnimation.setFillAfter(true);

    this.flipDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    this.flipDownAnimation.setInterpolator(new LinearInterpolator());
    this.flipDownAnimation.setDuration(250L);
    this.flipDownAnimation.setFillAfter(true);

    this.inflater = LayoutInflater.from(getContext());

    this.headerView = this.inflater.inflate(R.layout.header, this, false);
    this.headerArrow = ((ImageView)this.headerView.findViewById(R.id.pull_to_header_image));
    this.headerText = ((TextView)this.headerView.findViewById(R.id.pull_to_header_text));
    this.headerTime = ((TextView)this.headerView.findViewById(R.id.pull_to_header_time));
    this.headerProgress = ((ProgressBar)this.headerView.findViewById(R.id.pull_to_header_progressbar));

    // The header is measured before it is attached so its natural height is known now; a top
    // margin of minus that height then places it just above the top edge.
    measureChild(this.headerView);
    this.headerHeight = this.headerView.getMeasuredHeight();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.headerHeight);
    params.topMargin = (-this.headerHeight);
    addView(this.headerView, params);
  }

  /**
   * Width uses an UNSPECIFIED parent size of 0. A positive fixed height becomes an EXACTLY spec.
   * Otherwise the height is UNSPECIFIED, so the view reports
   * its natural height.
   */
  private static void measureChild(View child) {
    ViewGroup.LayoutParams params = child.getLayoutParams();
    // Missing params default to match-parent width and wrap-content height so the measure can
    // still run.
    if (params == null) {
      params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
    int lpHeight = params.height;
    int childHeightSpec;
    if (lpHeight > 0) {
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
    } else {
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
    child.measure(childWidthSpec, childHeightSpec);
  }

  /**
   * Runs after the XML children are added, so the footer becomes the last child, which
   * findChildViews depends on when it skips the final index.
   */
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.footerView = this.inflater.inflate(R.layout.footer, this, false);
    this.footerArrow = ((ImageView)this.footerView.findViewById(R.id.pull_to_footer_image));
    this.footerText = ((TextView)this.footerView.findViewById(R.id.pull_to_footer_text));
    this.footerProgress = ((ProgressBar)this.footerView.findViewById(R.id.pull_to_footer_progressbar));

    measureChild(this.footerView);
    this.footerHeight = this.footerView.getMeasuredHeight();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.footerHeight);
    // The footer gets no negative margin; it sits below the content and comes into view when the
    // header margin is pushed further negative.
    addView(this.footerView, params);

    findChildViews();
  }

  public boolean onInterceptTouchEvent(MotionEvent ev) {
      boolean shouldIntercept = false;
    // Raw screen Y is kept in lastRawY, which onTouchEvent also uses for its move deltas.
    int moveY = (int)ev.getRawY();
    switch (ev.getAction()) {
    case MotionEvent.ACTION_DOWN:
        totalDx = 0;
        totalDy = 0;
        lastX = ev.getX();
        lastY = ev.getY();
        // This is the base for the first move delta, here and in onTouchEvent.
        lastRawY = moveY;
        break;
    case MotionEvent.ACTION_MOVE:
        float currentX = ev.getX(), currentY = ev.getY();
        totalDx += Math.abs(currentX - lastX);
        totalDy += Math.abs(currentY - lastY);
        lastX = currentX;
        lastY = currentY;
        // Example: after moves of (5,1) and (4,2) pixels, totalDx 9 exceeds totalDy 3, so the
        // gesture stays with the child.
        if (totalDx > totalDy) {
            return shouldIntercept;
        }

        // Positive when the finger has moved down since lastRawY was recorded.
        int direction = moveY - lastRawY;
        // intercept only when the content view sits at the edge it is pulled away from
        check: {
        // No new pull can start while a refresh or load is still showing its spinner.
        if ((headerState == REFRESHING) || (footerState == REFRESHING)) break check;
        if (adapterView != null) {
            if (direction > 0) {
                if (!pullDownEnabled) break check;
                View firstChild = adapterView.getChildAt(0);
                if (firstChild == null) break check;
                // The first adapter position is showing and its top touches the list's top edge,
                // so the list is at its very top.
                if ((adapterView.getFirstVisiblePosition() == 0) && (firstChild.getTop() == 0)) {
                    shouldIntercept = true;
                    pullDirection = 1;
                    break check;
                }

                int firstTop = firstChild.getTop();
                int paddingTop = adapterView.getPaddingTop();
                // Allows for top padding: with padding 10, a first top of 12 differs by 2, within
                // the 8-pixel tolerance, so the list still counts as at its top.
                if ((adapterView.getFirstVisiblePosition() == 0) && (Math.abs(firstTop - paddingTop) <= 8)) {
                    shouldIntercept = true;
                    pullDirection = 1;
                    break check;
                }

            } else if (direction < 0) {
                if (!pullUpEnabled) break check;
                int lastIndex = adapterView.getChildCount() - 1;
                View lastChild = adapterView.getChildAt(lastIndex);
                if (lastChild == null) break check;
                // A pull up needs the last adapter item visible with its child's bottom inside
                // this layout's height.
                if ((lastChild.getBottom() <= getHeight()) && (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1)) {
                    shouldIntercept = true;
                    pullDirection = 0;
                    break check;
                }
            }
        }

        if (scrollView != null) {
            View content = scrollView.getChildAt(0);
            // The top edge is scrollY 0. The bottom edge is reached when content height is at most
            // this layout's height plus scrollY: content 1500, height 800 and scrollY 700 qualify.
            if ((direction > 0) && (scrollView.getScrollY() == 0)) {
                shouldIntercept = true;
                pullDirection = 1;
            } else if ((direction < 0) && (content.getMeasuredHeight() <= getHeight() + scrollView.getScrollY())) {
                shouldIntercept = true;
                pullDirection = 0;
            }
        }
        }

        if (shouldIntercept) {
            return true;
        }

        break;
    default:
        break;
    }
    // Any other case falls back to the ViewGroup default decision.
    return super.onInterceptTouchEvent(ev);
  }

  private int lastRawY;

  /**
   * On move the header margin follows the finger; on up or cancel it settles or starts a refresh
   * or load.
   */
  public boolean onTouchEvent(MotionEvent ev) {
    boolean flag = false;
    if (this.touchDisabled)
      flag = true;
    else {
      int rawY = (int)ev.getRawY();
      switch (ev.getAction()) {
      case MotionEvent.ACTION_MOVE:
        // Measured from the previous event's raw Y, so each move adds only the new travel.
        int deltaY = rawY - this.lastRawY;
        if (this.pullDirection == 1) {
          Log.i("PullToRefreshView", " pull down!parent view move!");
          int topMargin = moveHeader(deltaY);

          // A margin >= 0 means the header is fully shown, so releasing now will refresh.
          if ((topMargin >= 0) && (this.headerState != 3)) {
            this.headerText.setText(R.string.pull_to_refresh_release_label);
            this.headerTime.setVisibility(View.VISIBLE);
            this.headerArrow.clearAnimation();
            this.headerArrow.startAnimation(this.flipUpAnimation);
            this.headerState = 3;
          } else if ((topMargin < 0) && (topMargin > -this.headerHeight) && (this.headerState != 2)) {
            // Between hidden and fully shown the pull prompt returns; the arrow flips back down
            // only if it had turned up for release.
            this.headerArrow.clearAnimation();
            if (this.headerState == 3)
              this.headerArrow.startAnimation(this.flipDownAnimation);
            this.headerText.setText(R.string.pull_to_refresh_pull_label);
            this.headerState = 2;
          }
        } else if (this.pullDirection == 0) {
          Log.i("PullToRefreshView", "pull up!parent view move!");
          int topMargin = moveHeader(deltaY);

          // A pull up must pass -(headerHeight + footerHeight): with a header of 60 and a footer
          // of 50 the margin must reach -110 or less, which reveals the whole footer.
          if ((Math.abs(topMargin) >= this.headerHeight + this.footerHeight) && (this.footerState != 3)) {
            this.footerText.setText(R.string.pull_to_load_release_label);
            this.footerArrow.clearAnimation();
            this.footerArrow.startAnimation(this.flipUpAnimation);
            this.footerState = 3;

          } else if ((Math.abs(topMargin) < this.headerHeight + this.footerHeight) && (this.footerState != 2)) {
            // Back short of the threshold: pull prompt again, with the arrow turning down only if
            // it had flipped up.
            this.footerArrow.clearAnimation();
            if (this.footerState == 3)
              this.footerArrow.startAnimation(this.flipDownAnimation);
            this.footerText.setText(R.string.pull_to_load_pull_label);
            this.footerState = 2;
          }

        }

        // Saved after each move so the next delta is taken from this event.
        this.lastRawY = rawY;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // On release the current margin alone decides the outcome.
        int topMargin = ((LinearLayout.LayoutParams)this.headerView.getLayoutParams()).topMargin;

        if (this.pullDirection == 1) {
          // Released with the header fully shown, a refresh starts; otherwise the header slides
          // straight back to hidden.
          if (topMargin >= 0) {
            finishRefresh();
          }
          else {
            setTopMargin(-this.headerHeight);
          }

        } else if (this.pullDirection == 0) {
          if (Math.abs(topMargin) >= this.headerHeight + this.footerHeight) {
            // The margin is held exactly at the footer-revealing position with a spinner until
            // finishLoadMore resets it.
            this.footerState = REFRESHING;
            setTopMargin(-(this.headerHeight + this.footerHeight));
            this.footerArrow.setVisibility(View.GONE);
            this.footerArrow.clearAnimation();
            // The drawable is cleared here, so finishLoadMore sets pull_icon_big back before
            // showing the arrow again.
            this.footerArrow.setImageDrawable(null);
            this.footerProgress.setVisibility(View.VISIBLE);
            this.footerText.setText(R.string.pull_to_loading_label);
            if (this.loadMoreListener != null)
              this.loadMoreListener.onLoadMore();
          }
          else {
            setTopMargin(-this.headerHeight);
          }

        }

      }

      // The event is also passed to LinearLayout's own handling, and that result is returned.
      flag = super.onTouchEvent(ev);
    }

    return flag;
  }

  /**
   * Setting the params back is what requests a new layout with the changed margin.
   */
  private void setTopMargin(int topMargin) {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.headerView.getLayoutParams();
    params.topMargin = topMargin;
    this.headerView.setLayoutParams(params);
    invalidate();
  }

  /**
   * Moves the header margin by 30% of the finger travel, so a 100-pixel drag moves it 30 pixels,
   * and returns the resulting margin.
   */
  private int moveHeader(int deltaY)
  {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.headerView.getLayoutParams();
    // The cast truncates toward zero: margin -60 with deltaY 5 gives -58.5, stored as -58.
    int newMargin = (int)(params.topMargin + deltaY * 0.3F);

    // During a pull up, a downward move is ignored while the margin's size is at most
    // headerHeight; a margin of -60 with a header of 60 stays -60, so the header is not dragged
    // into view.
    if ((deltaY > 0) && (this.pullDirection == 0) && (Math.abs(params.topMargin) <= this.headerHeight))
    {
      return params.topMargin;
    }if ((deltaY < 0) && (this.pullDirection == 1) && (Math.abs(params.topMargin) >= this.headerHeight))
    {
      return params.topMargin;
    }params.topMargin = newMargin;
    this.headerView.setLayoutParams(params);
    invalidate();

    return params.topMargin;
  }

  /**
   * Called on a far enough pull-down release and also from outside. It pins the header fully shown
   * with a spinner, blocks new pulls through the state, and notifies the refresh listener.
   */
  public void finishRefresh()
  {
    this.headerState = REFRESHING;
    setTopMargin(0);

    this.headerArrow.setVisibility(View.GONE);
    this.headerArrow.clearAnimation();
    this.headerArrow.setImageDrawable(null);
    this.headerProgress.setVisibility(View.VISIBLE);
    this.headerText.setText(R.string.pull_to_refresh_refreshing_label);
    if (this.refreshListener != null)
      this.refreshListener.onRefresh();
  }

  /**
   * A count of zero hides the footer and any other count shows it. The header returns to hidden,
   * and footerState drops back to pulling so a new pull-up can be intercepted.
   */
  public void finishLoadMore(int count)
  {
    if (count > 0)
      this.footerView.setVisibility(View.VISIBLE);
    else {
      this.footerView.setVisibility(View.GONE);
    }
    setTopMargin(-this.headerHeight);

    this.footerArrow.setVisibility(View.VISIBLE);
    this.footerArrow.setImageResource(R.drawable.pull_icon_big);
    this.footerText.setText(R.string.pull_to_load_pull_label);
    this.footerProgress.setVisibility(View.GONE);
    this.footerState = 2;
  }

  public void setOnLoadMoreListener(LoadMoreListener listener) {
    this.loadMoreListener = listener;
  }

  public void setOnRefreshListener(RefreshListener listener) {
    this.refreshListener = listener;
  }

  public void setPullUpEnabled(boolean enabled)
  {
    this.pullUpEnabled = enabled;
  }

  /**
   * Returns the header to its hidden pull prompt and clears the refreshing state so pulls can
   * start again.
   */
  public void showLastUpdate() {
    setTopMargin(-this.headerHeight);
    this.headerArrow.setVisibility(View.VISIBLE);
    this.headerArrow.setImageResource(R.drawable.pull_icon_big);
    this.headerText.setText(R.string.pull_to_refresh_pull_label);
    this.headerProgress.setVisibility(View.GONE);
    this.headerState = 2;
    // The time line shows a fixed prefix followed by the current local date and time.
    String lastUpdate = "最近更新:"+(new Date()).toLocaleString();
    if (lastUpdate != null) {
      this.headerTime.setVisibility(View.VISIBLE);
      this.headerTime.setText(lastUpdate);
    }
    else {
      this.headerTime.setVisibility(View.GONE);
    }
  }

}
