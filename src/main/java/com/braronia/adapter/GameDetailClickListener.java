/*
 * Opens the details screen for the game at a fixed position in a GameListAdapter when that row is
 * tapped.
 */
package com.braronia.adapter;

import android.content.Intent;
import android.view.View;

import com.braronia.activity.PlayDetailsActivity;

final class GameDetailClickListener implements View.OnClickListener {
	
	final GameListAdapter adapter;
	private final int position;
	
	GameDetailClickListener(GameListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {

		// Only games with a download address open details: an analytics event is sent, the game is
		// stored on the application object, and its dtid goes to the screen as gameId.
		if (adapter.items.get(position).androidDown != null) {
			com.umeng.analytics.MobclickAgent.onEvent(adapter.context, "EntryDetail");
			// 记录当前点击的游戏
			adapter.app.setCurrentGameItem(adapter.items.get(position));
			Intent intent = new Intent();
			intent.putExtra("gameId", adapter.items.get(position).dtid);
			intent.setClass(adapter.context, PlayDetailsActivity.class);
			adapter.context.startActivity(intent);
		}
	}
}
