/*
 * Callback for a download row click, with its position and item.
 */
package com.braronia.adapter2;

import com.braronia.model.DownloadItem;

public interface OnDownloadActionListener
{
	void onClickDown(int position, DownloadItem item);
}
