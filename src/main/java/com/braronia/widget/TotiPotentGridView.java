/*
 * Composite widget that inflates a pull-to-refresh grid and registers itself as the pull view's
 * refresh and load-more listener. It also serves as the DataSource of a RefreshLoadController.
 * Page requests and loaded results go to a GridDataProvider, so setDataProvider must be called
 * before any refresh or load runs. A pull-down refresh tells the provider through onHeadRefresh
 * first, then asks the controller to reload from page 1.
 */
package com.braronia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

public class TotiPotentGridView extends LinearLayout implements LoadMoreListener, RefreshListener, DataSource {
  Context context = null;
  LoadMoreGridViewPullToreshView loadMoreView = null;
  public PullToRefreshView pullToRefreshView = null;
  public GridView gridView = null;
  private RefreshLoadController controller = null;
  BaseAdapter adapter = null;
  private GridDataProvider dataProvider = null;

  public TotiPotentGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    LayoutInflater layoutInflater = (LayoutInflater) (context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE));
    this.addView(layoutInflater.inflate(R.layout.refresh_load_grid, null));
    loadMoreView = (LoadMoreGridViewPullToreshView) findViewById(R.id.loadMoreGridView);
    pullToRefreshView = loadMoreView.getPullToRefreshView();
    pullToRefreshView.setOnRefreshListener(this);
    pullToRefreshView.setOnLoadMoreListener(this);
    gridView = loadMoreView.getGridView();
    controller = new RefreshLoadController(context, pullToRefreshView, gridView);
    controller.setDataSource(this);
  }

  public GridView getGridView() {
	  return gridView ;
  }
  
  @Override
  public List<Object> loadPage(int pageIndex) {
    // Runs on the LoadTask background thread, with the page number already advanced by the task's
    // onPreExecute.
    return dataProvider.doInBackGround(pageIndex);
  }

  public void setDataProvider(GridDataProvider dataProvider){
    this.dataProvider = dataProvider;
  }

  @Override
  public void onDataLoaded(List<Object> obj) {
    // Runs on the UI thread after the task has updated the pull view, footer and empty state.
    dataProvider.callBackListData(obj);
  }

  @Override
  public void onLoadMore() {
    controller.loadMore();
  }
  @Override
  public void onRefresh() {
    dataProvider.onHeadRefresh();
    controller.refreshData();
  }

  /**
   * Puts the pull view into its refreshing state, which also fires onRefresh here again.
   */
  public void finishRefresh(){
    pullToRefreshView.finishRefresh();
  }
}
