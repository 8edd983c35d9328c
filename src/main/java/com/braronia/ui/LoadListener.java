/*
 * Callbacks that PullListView invokes when a pull triggers a refresh or a load-more.
 */
package com.braronia.ui;

public interface LoadListener {

	public void onRefresh();

	public void onLoadMore();
}
