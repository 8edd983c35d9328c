/*
 * Listens for a download broadcast. When the message type marks a finished download, it passes the
 * broadcast's package name to a RefreshUiHandler so the download status views are refreshed.
 */
package com.braronia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver {
	private RefreshUiHandler refreshListener = new RefreshUiHandler();
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Putting the literal first in the second test means a missing downmsgtype extra simply
		// fails the check.
		if (action.equals("com.braronia.download.basttest") && "downfinished".equals(intent.getStringExtra("downmsgtype"))) {
			String packageName = intent.getStringExtra("package");
			
			refreshListener.downloadSuccess(packageName);
		}
	}

}
