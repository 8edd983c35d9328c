/*
 * A GridView that does not set its own empty view. setEmptyView forwards the view to the owning
 * PullToRefreshGridView's applyEmptyView. setEmptyViewInternal goes straight to GridView's own
 * implementation and skips that redirect.
 */
package com.braronia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

final class EmptyAwareGridView extends GridView implements EmptyViewTarget {

    final PullToRefreshGridView owner;

    public EmptyAwareGridView(PullToRefreshGridView owner, Context context,
                              AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }

    @Override
    public final void setEmptyViewInternal(View emptyView) {
        super.setEmptyView(emptyView);
    }

    /**
     * Overriding the protected View method as public lets code outside the view read the context
     * menu info.
     */
    @Override
    public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }

    @Override
    public final void setEmptyView(View emptyView) {
        owner.applyEmptyView(emptyView);
    }

}
