/*
 * Opens the details screen for the right game of a GameListAdapter2 row, item position*2+1, when
 * its container is tapped.
 */
package com.braronia.adapter;

import android.content.Intent;
import android.view.View;

import com.braronia.activity.PlayDetailsActivity;

final class GameListSecondDetailListener implements View.OnClickListener {
	
	final GameListAdapter2 adapter;
	private final int position;
	
	GameListSecondDetailListener(GameListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {

		// Games without a download address are ignored; otherwise two analytics events are sent,
		// the game is stored on the application, and its dtid and state go to the details screen.
		if (adapter.items.get(position * 2 + 1).androidDown != null) {
			com.umeng.analytics.MobclickAgent.onEvent(adapter.context, "EntryDetail");
			com.umeng.analytics.MobclickAgent.onEvent(adapter.context, "EntryOneClass");
			// 记录当前点击的游戏
			adapter.app.setCurrentGameItem(adapter.items.get(position * 2 + 1));
			Intent intent = new Intent();
			intent.putExtra("gameId", adapter.items.get(position * 2 + 1).dtid);
			intent.putExtra("state", adapter.items.get(position * 2 + 1).state);
			intent.setClass(adapter.context, PlayDetailsActivity.class);
			adapter.context.startActivity(intent);
		}
	}
}
