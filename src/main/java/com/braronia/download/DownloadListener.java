/*
 * Callbacks a DownloadTask fires to its listener; DownloadBroadcaster implements them to update
 * items, post handler messages and broadcast.
 */
package com.braronia.download;

public interface DownloadListener {
	public void onDownloadProgress(int taskId, int currentProgress,
			String fileName, int downSize, String speeds);

	public void onDownloadError(int taskId, int errorCode, String fileName);

	public void onDownloadFinished(int taskId, String fileName);

	public void onDownloadPaused(int taskId, DownloadTask task);
}
