package com.braronia.adapter;

import android.content.Intent;
import android.view.View;

import com.braronia.activity.MainStation_NewsActivity;
import com.braronia.activity.PlayDetailsActivity;

/**
 * Opens the second item of a pager position, at index position * 2 + 1, so position 3 opens item
 * 7.
 */
final class VPImageSecondClickListener implements View.OnClickListener {
	
	final VPImageAdapter adapter;
	private final int position;
	
	VPImageSecondClickListener(VPImageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {

		// A gameId of "0" opens the article, with that gameId as "aid". Any other value opens the
		// game's details. A slot with no item, such as the empty second slot of a last page, ignores the tap.
		if (adapter.items == null || adapter.items.size() <= position * 2 + 1) {
			return;
		}
		if (adapter.items.get(position * 2 + 1).gameId.equals("0")) {
			Intent intent = new Intent();
			intent.putExtra("aid", adapter.items.get(position * 2 + 1).gameId);
			intent.setClass(adapter.context, MainStation_NewsActivity.class);
			adapter.context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("gameId", adapter.items.get(position * 2 + 1).gameId);
			intent.setClass(adapter.context, PlayDetailsActivity.class);
			adapter.context.startActivity(intent);
		}
	}
}
