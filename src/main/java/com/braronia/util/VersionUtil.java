/*
 * Reads this app's versionName and versionCode from the package manager, and falls back to an
 * empty string or 0 if its own package info cannot be found.
 */
package com.braronia.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * This app's version as the manifest gives it.
 */
public final class VersionUtil {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
