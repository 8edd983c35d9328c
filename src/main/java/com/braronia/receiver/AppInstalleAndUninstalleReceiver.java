/*
 * On a package-added or package-removed broadcast, passes the package name to a RefreshUiHandler;
 * any other action is ignored.
 */
package com.braronia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the game states when a package is installed or removed.
 */
public class AppInstalleAndUninstalleReceiver extends BroadcastReceiver {
	private RefreshUiHandler refreshListener = new RefreshUiHandler();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			// For these actions getData() is a package: URI, whose scheme-specific part is the
			// bare package name.
			refreshListener.installSuccess(intent.getData().getSchemeSpecificPart());
		}
	}
}
