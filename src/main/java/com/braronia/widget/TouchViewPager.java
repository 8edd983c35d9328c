/*
 * A ViewPager that records the X position of each touch-down for getLastX. When swipeEnabled is
 * false it does not intercept touches, leaving them to its pages.
 */
package com.braronia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchViewPager extends ViewPager {
  private float lastX = 0;
  private boolean swipeEnabled = true;

  public TouchViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void enableSwipe() {
    this.swipeEnabled = true;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean flag = false;
    // An IllegalArgumentException thrown by ViewPager's interception is swallowed, and the event
    // is then not intercepted.
    try {
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        lastX = ev.getX();
      }
      flag = this.swipeEnabled ? super.onInterceptTouchEvent(ev) : this.swipeEnabled;
    } catch (IllegalArgumentException e) {

    }
    return flag;

  }

  public float getLastX() {
    return lastX;
  }

}
