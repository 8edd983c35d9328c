/*
 * Builds base storage paths that end in a slash: the external storage root when it is mounted, and
 * otherwise an app-internal or system data path.
 */
package com.braronia.util;

import android.content.Context;
import android.os.Environment;

public final class StoragePaths {
    private static final LogConfig        log = LogFactory.getLogConfig();

    public static String getDataDir(final Context ctx) {

        StringBuilder path = null;
        // When storage is not mounted, the path is the app files dir plus "/data/", so /x/files
        // gives /x/files/data/. ctx is used only in that case.
        if (isSdCardMounted()) {
            path = new StringBuilder(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
            path.append("/");
        } else {
            path = new StringBuilder();
            path.append(ctx.getFilesDir());
            path.append("/data/");
        }
        return path.toString();
    }

    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so read-only media gives false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static String getRootDir() {

        StringBuilder path = null;
        if (isSdCardMounted()) {
            path = new StringBuilder(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
            path.append("/");
        } else {
            // Unlike getDataDir, this case needs no context and builds on the system data
            // directory, which usually gives "/data/data/".
            path = new StringBuilder(Environment.getDataDirectory()
                    .getAbsolutePath());
            path.append("/data/");
        }
        return path.toString();
    }
}
