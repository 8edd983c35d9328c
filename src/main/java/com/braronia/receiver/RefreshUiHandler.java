/*
 * Implements the UI-refresh callbacks by storing a package name in the DownloadTracker singleton
 * and then asking the singleton to refresh. A finished download sets the downloading package, and
 * a finished install sets the self package.
 */
package com.braronia.receiver;

import com.braronia.activity.inter.RefreshUiListener;
import com.braronia.util.DownloadTracker;

/**
 * 处理刷新界面
 */
public final class RefreshUiHandler implements RefreshUiListener {
    /**
     * 刷新正在下载的界面
     */
    @Override
    public final void downloadSuccess(String packageName) {
        // The package must be stored before refreshStatus runs so that the refresh sees it.
        DownloadTracker.getInstance().setDownloadingPackage(packageName);
        DownloadTracker.getInstance().refreshStatus();
    }
    
    /**
     * 刷新已安装的界面
     */
    @Override
    public final void installSuccess(String packageName) {
            DownloadTracker.getInstance().setSelfPackage(
                    packageName);
            DownloadTracker.getInstance().refreshStatus();
    }
}
