/*
 * Click handler that starts a load-more on the owning PullListView; it is set on the footer only
 * while load-more is enabled.
 */
package com.braronia.ui;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
    final PullListView pullListView;

    FooterClickListener(PullListView pullListView) {
        this.pullListView = pullListView;
    }

    @Override
    public final void onClick(View view) {
        this.pullListView.startLoadMore();
    }
}
