package com.braronia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

/**
 * Public setEmptyView calls go to the owning PullToRefreshGridView. Only setEmptyViewInternal
 * reaches GridView's own implementation.
 */
final class EmptyAwareGridView extends GridView implements EmptyViewTarget {

    final PullToRefreshGridView owner;

    public EmptyAwareGridView(PullToRefreshGridView paramPullToRefreshGridView, Context paramContext,
                              AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        owner = paramPullToRefreshGridView;
    }

    @Override
    public final void setEmptyViewInternal(View paramView) {
        super.setEmptyView(paramView);
    }

    @Override
    public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }

    @Override
    public final void setEmptyView(View paramView) {
        owner.applyEmptyView(paramView);
    }

}
