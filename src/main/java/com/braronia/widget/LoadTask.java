/*
 * Loads one page from the controller's data source on a background thread, then updates the
 * controller's list, pull view and empty view on the UI thread. onPreExecute advances the shared
 * pageIndex before doInBackground reads it, so the first run after a reset to 0 loads page 1.
 * onPostExecute takes 20 or more items to mean more may follow and fewer to mean the last page. It
 * then hands the result to the data source's onDataLoaded.
 */
package com.braronia.widget;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.List;

public final class LoadTask
        extends AsyncTask
{
  final RefreshLoadController controller;
  private boolean active = true;
  private boolean loading = false;

  public LoadTask(RefreshLoadController controller) {
    this.controller = controller;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfVoid) {
    List result = controller.dataSource.loadPage(controller.pageIndex);
    // Once onCancelled has cleared active, the fetched page is dropped and null is returned, which
    // onPostExecute counts as zero items.
    if (!active)
      return null;
    return result;
  }

  protected final void onCancelled() {
    super.onCancelled();
    active = false;
    loading = false;
  }

  protected final void onPostExecute(Object paramObject) {
    List result =(List) paramObject;
    super.onPostExecute(result);
    int j = 0;
    if (result != null)
      j = result.size();
    if (controller.pullView != null)
      controller.pullView.finishLoadMore(j);
    if (j > 0) {
      // Example: 20 items shows the list footer and keeps pull-up on, while 12 items hides the
      // footer and turns pull-up off.
      if (j >= 20){
         controller.markHasMoreData();
        if ((controller.loadMoreEnabled) && (controller.pullView != null))
          controller.pullView.setPullUpEnabled(true);
      }else{
        controller.markNoMoreData();
        if (controller.pullView != null)
          controller.pullView.setPullUpEnabled(false);
      }
      if (controller.emptyView != null)
        controller.emptyView.setVisibility(View.GONE);
      if (controller.listView != null) {
        controller.listView.setVisibility(View.VISIBLE);
      }
    } else {
      if (controller.pullView != null)
        controller.pullView.setPullUpEnabled(false);
      // The toast appears only when a later page comes back empty; an empty first page is shown
      // through updateEmptyState below.
      if (controller.pageIndex != 1) {
        if(controller.isToastEnabled()) {
          Toast.makeText(controller.context, R.string.no_network_label, 3).show();
        }
      }
      controller.markNoMoreData();
    }

    // Only the first page drives the empty view and resets the header with a fresh update time.
    if (controller.pageIndex == 1) {
      controller.updateEmptyState(j);
      if (controller.pullView != null) {
        controller.pullView.showLastUpdate();
      }
    }
	controller.dataSource.onDataLoaded(result);
  }

  protected final void onPreExecute() {
    super.onPreExecute();
    active = true;
    loading = true;
    controller.pageIndex += 1;
    if (controller.pageIndex > 1)
      controller.markNoMoreData();
    if (controller.listView != null) {
      controller.listView.setPageIndex(controller.pageIndex);
      controller.listView.setFooterDividersEnabled(false);
    }
  }
}
