/*
 * Load-more click handler that shows the panel's progress bar and, for a non-empty URL, starts an
 * HTTP task tagged with the panel's request type that reports to the panel's listener.
 */
package com.braronia.util;

import android.util.Log;
import android.view.View;

import com.braronia.net.HttpRequestTask;

//加载更多按钮的点击事件
final class RequestClickListener implements View.OnClickListener{

	final LoadMorePanel panel;
	
	RequestClickListener(final LoadMorePanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View v) {
		if (panel.progressBar != null) {
			panel.progressBar.setVisibility(View.VISIBLE);
		}
		// With no URL the bar stays visible and no request is made.
		if (panel.url != null && panel.url.length() > 0) {
			HttpRequestTask request = new HttpRequestTask();
			request.setCallback(panel.listener, panel.context);
			request.setRequestId(panel.requestType);
			Log.i("NetProcess", panel.requestType+"");
			Log.i("NetProcess", panel.url);

			request.execute(panel.url);
		}
	}

};
