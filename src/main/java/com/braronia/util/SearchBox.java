/*
 * Search entry point. Tapping the input field opens the search activity. submitSearch logs
 * analytics events and opens the activity with the trimmed text as the searchContent extra, or
 * with no extra when the text is empty. searchInput and results are static, so every SearchBox
 * shares the most recent field and one growing result list. SearchHandler writes text into that
 * shared field.
 */
package com.braronia.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;

import com.braronia.activity.MySearchActivity;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 搜索的功能类
 *
 */
public final class SearchBox implements ResponseListener{
	Context context;

	private boolean hasResults = false;
	private Timer timer = new Timer();
	/**
	 * 用来更新搜索框文字的handler
	 */
	private Handler handler = new SearchHandler(this);

	static EditText searchInput;

	/**
	 *网络加载的所有的搜索的结果
	 */
	private static List<String> results = new ArrayList<String>();
	public SearchBox(final Context context){
		this.context = context;
	}
	@Override
	public final void onResponse(final HttpResponseData data,
			final int requestType) {
		List<String> items = (List<String>)data.data;
		if(items != null){
			// Results are appended and never cleared, so repeated responses accumulate.
			results.addAll(items);
			hasResults =true;
		}
	}

	public void submitSearch() {
		// trim() never returns null, so exactly one branch runs for any input. The input field
		// must have been set through setSearchInput first.
		String searchContent = searchInput.getText().toString().trim();
		if (searchContent != null && searchContent.length() > 0) {// 判断editText的值是否合法
			MobclickAgent.onEvent(context, "Search", searchContent);// 统计搜索事件
			MobclickAgent.onEvent(context, "Search_TopButton",
					"topBar搜索按钮");
			Intent intent = new Intent(context, MySearchActivity.class);
			intent.putExtra("searchContent", searchContent);
			context.startActivity(intent);

		} else if (searchContent != null && searchContent.length() == 0) {

			MobclickAgent.onEvent(context, "SearchNull");
			Intent intent = new Intent(context, MySearchActivity.class);
			context.startActivity(intent);
		}
	}

	public void setSearchInput(EditText text){
		text.setOnClickListener(new OpenSearchListener(this));
		searchInput = text;
	}
}
