package com.braronia.widget;

/**
 * Called when a pull-down is released with the header fully shown.
 */
public interface RefreshListener {
  public void onRefresh();
}
