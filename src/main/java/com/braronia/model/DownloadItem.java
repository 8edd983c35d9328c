/*
 * One download row as built by DownloadDatabase.getAllDownloads: ids, names, URLs, sizes and
 * status, plus an optional DownloadTask reference.
 */
package com.braronia.model;

import com.braronia.download.DownloadTask;

public final class DownloadItem {
    public String gameId = "";
    public String gameName = "";
    public String downUrl = "";
    public String fileName = "";
    public String version = "";
    public String iconUrl = "";
    /**
     * status starts at 1 for a new item; getAllDownloads overwrites it with the value read from
     * the table.
     */
    public int status = 1;
    public int fileSize = 0;
    public int downSize = 0;
    public DownloadTask downFile = null;
    public String apkName = "";
    
    @Override
    public String toString() {
        return "downgameitem [gameid=" + gameId + ", gamename=" + gameName
                + ", downurl=" + downUrl + ", filename=" + fileName
                + ", version=" + version + ", iconurl=" + iconUrl
                + ", status=" + status + ", filesize=" + fileSize
                + ", downsize=" + downSize + ", downfile=" + downFile + "]";
    }
}
