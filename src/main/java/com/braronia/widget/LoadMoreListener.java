package com.braronia.widget;

/**
 * Called when a pull-up is released past the footer height.
 */
public abstract interface LoadMoreListener {
  public abstract void onLoadMore();
}
