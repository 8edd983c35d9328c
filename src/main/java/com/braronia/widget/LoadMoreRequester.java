/*
 * Single-method callback that asks for the next page to be loaded.
 */
package com.braronia.widget;

public interface LoadMoreRequester {
  public void requestLoadMore();
}
