/*
 * Composite widget that inflates a pull-to-refresh list. It wires itself in as refresh listener,
 * load-more listener, load-more requester and data source, and leaves paging to a
 * RefreshLoadController. Each page request returns the whole result of ListDataProvider.loadList,
 * and the page number is not passed on.
 */
package com.braronia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

public class TotiPotentListView extends LinearLayout implements LoadMoreRequester, LoadMoreListener, RefreshListener, DataSource {
  Context context = null;
  LoadMorePullToreshView loadMoreView = null;
  public PullToRefreshView pullToRefreshView = null;
  public LoadMoreListView listView = null;
  private RefreshLoadController controller = null;
  BaseAdapter adapter = null;
  private ListDataProvider dataProvider = null;

  public TotiPotentListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    LayoutInflater layoutInflater = (LayoutInflater) (context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE));
    this.addView(layoutInflater.inflate(R.layout.refresh_load_list, null));
    loadMoreView = (LoadMorePullToreshView) findViewById(R.id.loadMorePullToreshView);
    pullToRefreshView = loadMoreView.getPullToRefreshView();
    pullToRefreshView.setOnRefreshListener(this);
    pullToRefreshView.setOnLoadMoreListener(this);
    listView = loadMoreView.getListView();
    listView.setLoadMoreRequester(this);
    // The footer starts hidden; LoadTask shows it through the controller once a page of at least
    // 20 items arrives.
    listView.hideFooter();
    controller = new RefreshLoadController(context, pullToRefreshView, listView);
    controller.setDataSource(this);
  }

  @Override
  public List<Object> loadPage(int pageIndex) {
    return dataProvider.loadList();
  }

  @Override
  public void requestLoadMore() {
    // The list's own request and a pull-up release both end in the same controller.loadMore.
    controller.loadMore();
  }

  @Override
  public void onDataLoaded(List<Object> obj) {
  }

  @Override
  public void onLoadMore() {
    controller.loadMore();
  }
  @Override
  public void onRefresh() {
    controller.refreshData();
  }

}
