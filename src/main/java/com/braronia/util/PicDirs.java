package com.braronia.util;

import android.content.Context;

import java.io.File;

public final class PicDirs {

	/**
	 * Returns the data dir plus "braronia/pic/". Returns null only when the directory was missing and
	 * mkdirs failed. A null ctx skips the existence check.
	 */
	public static String getPicDir(final Context ctx) {

		String dir = new StringBuilder(StoragePaths.getDataDir(ctx))
				.append("braronia/").append("pic/").toString();
		boolean created = true;
		if (ctx != null) {
			File baseDir = new File(dir);
			if (!baseDir.exists()) {
				created = baseDir.mkdirs();
			}
		}
		if (!created) {
			return null;
		}
		return dir;
	}
}
