/*
 * Holds the state shared by the pull view, the list and each LoadTask: the page index, the data
 * source, the optional empty view and the load-more flags. refreshData resets pageIndex to 0 and
 * starts a fresh task, which advances it to page 1. loadMore starts another task, which advances
 * it to the next page. Both check the network first and show a toast when it is absent. LoadTask
 * reads and updates these package-private fields directly.
 */
package com.braronia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public final class RefreshLoadController {
  
  Context context;
  LoadMoreListView listView;
  PullToRefreshView pullView;
  View emptyView;
  DataSource dataSource;
  int pageIndex = 0;
  /**
   * Starting with a task lets refreshData call onCancelled on it before any load has run.
   */
  private LoadTask loadTask = new LoadTask(this);
  private boolean emptyEnabled = false;
  private String emptyText = "抱歉!暂无数据!";
  private int emptyIconRes = R.drawable.empty_icon_big;
  boolean loadMoreEnabled = true;
  private boolean toastEnabled = true;

  public RefreshLoadController(Context paramContext, PullToRefreshView paramPullToRefreshView, AbsListView paramAbsListView) {
    this.pullView = paramPullToRefreshView;
    context = paramContext;
    // Only a ListView is kept. For a grid, or a ListView that is not a LoadMoreListView, the
    // failed cast is caught and listView stays null.
    if ((paramAbsListView != null) && ((paramAbsListView instanceof ListView)))
      try {
        listView = ((LoadMoreListView) paramAbsListView);
      } catch (Exception localException) {

      }
  }

  /**
   * Does nothing unless emptyEnabled is set. The empty view is inflated once, then shown for zero
   * items and hidden for any other count.
   */
  public final void updateEmptyState(int paramInt) {
    if (emptyEnabled) {
      if (emptyView == null) {
        emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText(emptyText);
        ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(emptyIconRes);
        // -1 is MATCH_PARENT for both dimensions.
        pullView.addView(emptyView, new ViewGroup.LayoutParams(-1, -1));
      }
      if (paramInt > 0) {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
      }

      pullView.finishLoadMore(paramInt);
    }
  }

  public final void setDataSource(DataSource source){
    dataSource = source;
  }

  public final boolean isToastEnabled()
  {
    return toastEnabled;
  }

  public final void refreshData() {
    if (NetworkUtils.isNetworkAvailable(context)) {
      pageIndex = 0;
      // Marks the previous task inactive so that a page it returns later is dropped as null.
      loadTask.onCancelled();
      loadTask = new LoadTask(this);
      loadTask.execute(new Void[0]);
    } else {
      // Without a network no task starts; the header is still reset so it leaves the refreshing
      // state.
      Toast.makeText(context, R.string.no_network_label, 3).show();
      if (pullView != null)
        pullView.showLastUpdate();
    }
  }

  public final void loadMore() {
    if (NetworkUtils.isNetworkAvailable(context))
      new LoadTask(this).execute(new Void[0]);
    else
      Toast.makeText(context, R.string.no_network_label, 3).show();
  }

  /**
   * markNoMoreData and markHasMoreData do nothing without a LoadMoreListView or while load more is
   * turned off.
   */
  public final void markNoMoreData() {
    if ((listView != null) && (loadMoreEnabled))
      listView.hideFooter();
  }

  public final void markHasMoreData() {
    if ((listView != null) && (loadMoreEnabled))
      listView.showFooter();
  }
}
