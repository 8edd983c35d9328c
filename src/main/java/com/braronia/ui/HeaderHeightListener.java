/*
 * One-shot layout listener. It copies the header content's measured height into
 * PullListView.headerHeight, the pull threshold, then unregisters so later layouts do not change
 * it.
 */
package com.braronia.ui;

import android.view.ViewTreeObserver;

final class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PullListView pullListView;

    HeaderHeightListener(PullListView pullListView) {
        this.pullListView = pullListView;
    }

    @Override
    public final void onGlobalLayout() {
        this.pullListView.headerHeight = this.pullListView.headerContent.getHeight();
        this.pullListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
