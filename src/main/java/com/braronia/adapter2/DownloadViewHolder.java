/*
 * Holds the row widgets that DownloadListAdapter finds once per row and stores as the row view's
 * tag.
 */
package com.braronia.adapter2;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 * 下载列表项的视图缓存
 */
final class DownloadViewHolder
{
		TextView titleText;
		TextView sizeText;
		TextView tipText;
		TextView statusText;
		ImageView statusIcon;
		ImageView iconView;
		ProgressBar progressBar;
		RelativeLayout container;
}
