package com.braronia.util;

import android.util.Log;

/**
 * 公共的日志配置
 * 
 */
public final class LogConfig {
    /** 日志级别 */
    public static int level = Log.VERBOSE;
    /** 日志开关启动／禁用 */
    public static boolean enabled = true;
    /** 日志的标签设置 */
    private String tag = "CommonLog";
    
    /**
     * 设置标签
     * 
     * @param tag
     *            the tag to set
     */
    public void setTag(final String tag) {
        // Only the tag is per instance. level and enabled are static and shared by every
        // LogConfig.
        this.tag = tag;
    }
}
