/*
 * Marker interface that adds nothing to AbsListView.OnScrollListener; PullListView tests for it.
 */
package com.braronia.ui;

import android.widget.AbsListView;

public interface ScrollListener extends AbsListView.OnScrollListener {
}
