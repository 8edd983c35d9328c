package com.braronia.widget;

/**
 * Called when a pull-down is released with the header fully shown.
 */
public abstract interface RefreshListener {
  public abstract void onRefresh();
}
