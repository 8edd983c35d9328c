/*
 * Click handler that opens the search activity from the search box's context with no query, so
 * tapping the input field goes straight to the search screen.
 */
package com.braronia.util;

import android.content.Intent;
import android.view.View;

import com.braronia.activity.MySearchActivity;

//启动搜索的listener
final class OpenSearchListener implements View.OnClickListener{

	final        SearchBox search;

	OpenSearchListener(final SearchBox search){
		this.search =search;
	}

	@Override
	public final void onClick(View v) {
		Intent intent=new Intent(search.context, MySearchActivity.class);
		search.context.startActivity(intent);

	}

}
