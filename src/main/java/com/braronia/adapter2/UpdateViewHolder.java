/*
 * Holds the row widgets that UpdateListAdapter finds once and stores as the row view's tag.
 */
package com.braronia.adapter2;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 * 更新列表项的视图缓存
 */
final class UpdateViewHolder
{
	TextView titleText;
	TextView versionText;
	TextView actionText;
	ImageView actionIcon;
	ImageView iconView;
	RelativeLayout container;
}
