/*
 * Callback fired when a pull-up release asks for more items.
 */
package com.braronia.widget;

public interface LoadMoreListener {
  public void onLoadMore();
}
