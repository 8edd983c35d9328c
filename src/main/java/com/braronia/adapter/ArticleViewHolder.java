/*
 * Holds one article row's views so a recycled row needs no new lookups.
 */
package com.braronia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ArticleViewHolder {
	
	TextView titleView;
	ImageView iconView;
	
}
