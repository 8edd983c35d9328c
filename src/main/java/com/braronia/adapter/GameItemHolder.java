/*
 * Caches one game row's views for reuse, along with the GameListAdapter that owns the row.
 */
package com.braronia.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GameItemHolder {
	
	ImageView icon;
	TextView nameView;
	RelativeLayout container;
	TextView countView;
	TextView detailView;
	
	final GameListAdapter owner;
	
	GameItemHolder(GameListAdapter owner) {
		this.owner = owner;
	}
}
