package com.braronia.adapter;

import android.content.Intent;
import android.view.View;

import com.braronia.activity.MainStation_NewsActivity;
import com.braronia.activity.PlayDetailsActivity;

/**
 * Each pager position shows two items. This listener opens the first one, at index position * 2,
 * so position 3 opens item 6.
 */
final class VPImageFirstClickListener implements View.OnClickListener {
	
	final VPImageAdapter adapter;
	private final int position;
	
	VPImageFirstClickListener(VPImageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {

		// A gameId of "0" marks an article, opened with that gameId as "aid". Any other value
		// opens the game's details. A slot with no item at position * 2 ignores the tap.
		if (adapter.items == null || adapter.items.size() <= position * 2) {
			return;
		}
		if (adapter.items.get(position * 2).gameId.equals("0")) {
			Intent intent = new Intent();
			intent.putExtra("aid", adapter.items.get(position * 2).gameId);
			intent.setClass(adapter.context, MainStation_NewsActivity.class);
			adapter.context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("gameId", adapter.items.get(position * 2).gameId);
			intent.setClass(adapter.context, PlayDetailsActivity.class);
			adapter.context.startActivity(intent);
		}
	}
}
