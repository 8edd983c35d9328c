/*
 * Ensures a directory path exists, creating missing parents. Returns false for a null path or a
 * failed mkdirs, and true otherwise.
 */
package com.braronia.util;

import java.io.File;

public final class FileUtil {
    private static final LogConfig        log         = LogFactory.getLogConfig();

    public static   boolean makeDirs(String dirs) {
        if (null == dirs) {
            return false;
        }
        File dir = new File(dirs);
        if (dir.exists()){
            return true;
        }
        return dir.mkdirs();
    }
}
