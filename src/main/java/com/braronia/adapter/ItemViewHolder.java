/*
 * Holds one row's icon, badge, title and subtitle views together with the adapter that built it.
 */
package com.braronia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {

	final GameListAdapter3 adapter;

	ImageView icon;
	ImageView badge;
	TextView title;
	TextView subtitle;

	ItemViewHolder(GameListAdapter3 adapter) {
		super();
		this.adapter = adapter;
	}

}
