/*
 * Caches the left and right views of one two-game row so a cached row can be refreshed without new
 * lookups, and keeps the adapter that built it.
 */
package com.braronia.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GameListViewHolder {
	
	RelativeLayout leftContainer;
	ImageView leftIcon;
	TextView leftTitle;
	ImageView leftState;
	TextView leftCount;
	RelativeLayout rightContainer;
	ImageView rightIcon;
	TextView rightTitle;
	ImageView rightState;  
	TextView rightCount;
	
	final GameListAdapter2 owner;
	
	GameListViewHolder(GameListAdapter2 owner) {
		this.owner = owner;
	}
}
