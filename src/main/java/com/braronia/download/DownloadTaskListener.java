/*
 * Holds the DownloadTask that created it, set once in the constructor.
 */
package com.braronia.download;

final class DownloadTaskListener implements DownloadCallback {

	DownloadTask task = null;

	DownloadTaskListener(DownloadTask task) {
		this.task = task;
	}

}
