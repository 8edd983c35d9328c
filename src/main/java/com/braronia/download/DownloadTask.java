/*
 * Downloads one file. startDownload creates an a.a.a.a_2, passes it the URL, the file name and
 * this task, and keeps the returned downloader so stopDownload and cancelDownload can act on it.
 * The overridden a and h methods update running and the byte counts and pass progress, completion
 * and errors to the DownloadListener, using the DownloadEventRelay for speed text and error
 * delivery. setListener must be called before these events, since cancelDownload and h use
 * listener without a null check.
 */
package com.braronia.download;

import android.content.Context;
import android.util.Log;

import com.braronia.util.AppUtils;

import java.io.File;

public final class DownloadTask extends a.a.a.b.a_2<File> {

	public String url;
	public String fileName;
	public int taskId;
	private Context context;
	public DownloadListener listener;
	private int totalSize = 0;
	public int downloadedSize = 0;
	private com.braronia.download.DownloadEventRelay eventRelay;
	public int lastPercent = 0;
	public String gameName = null;
	public boolean running = false;
	public String iconUrl = null;
	public String gameId = null;

	private static int BUFFER_SIZE = 309600;
	private a.a.a.b.b downloader;
	private com.braronia.download.DownloadCallback taskListener;

	public DownloadTask(Context context, int taskId, String fileName,
			String url, String gameId) {
		this.url = url;
		this.fileName = fileName;
		this.context = context;
		this.taskId = taskId;
		this.gameId = gameId;
		eventRelay = new DownloadEventRelay(this);
		taskListener = new DownloadTaskListener(this);
	}

	
	public static void reset() {
	}

	@Override
	public final void a(int code, String err) {
		running = false;
		if (err != null) {
			// The exact text "user stop download thread" produces no error report at all; other
			// messages containing "No space left on device" become -10, and everything else,
			// including a null message, passes the given code through.
			if (!err.equals("user stop download thread")) {
				if (err.contains("No space left on device")) {
					eventRelay.notifyError(-10);
				} else {
					eventRelay.notifyError(code);
				}
			}
		} else {
			eventRelay.notifyError(code);
		}
	}

	@Override
	public final void a(long total, long current) {

		totalSize = (int) total;
		downloadedSize = (int) current;
		DownloadEventRelay relay = this.eventRelay;
		if (relay.task.listener != null && relay.task.totalSize != 0) {
			if (relay.speedMonitor != null) {
				relay.speedMonitor.onBytesReceived(relay.task.downloadedSize);
			}
			if (!relay.task.running) {
				relay.speedMonitor.stop();
			}
			// percentage computed in float so large files do not overflow
			int percent = (int) ((float) relay.task.downloadedSize * 100 / relay.task.totalSize);
			// Reports only when the whole percentage rises, so a 2,000,000-byte file at 500,000
			// bytes reports 25 once, and later calls still at 25 send nothing.
			if (percent > relay.task.lastPercent) {
				relay.task.lastPercent = percent;
				relay.task.listener.onDownloadProgress(relay.task.taskId, percent,
						relay.task.fileName, relay.task.downloadedSize, relay.speedText);
			}
		}
	}

	public final void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public final boolean isRunning() {
		return running;
	}

	public final void startDownload() {
		running = true;
		a.a.a.a_2 client = new a.a.a.a_2();
		client.a(AppUtils.getUserAgent(context));
		downloader = client.a(url, fileName, this);
	}

	public final void startDownloadWithLog() {
		running = true;

		Log.v("FileDownloader", fileName + " startDownloadFile  url "
				+ url.toString());

		a.a.a.a_2 client = new a.a.a.a_2();
		client.a(AppUtils.getUserAgent(context));
		downloader = client.a(url, fileName, this);
	}
	
	public final void stopDownload() {
		running = false;
		if (downloader != null) {
			if (!downloader.b())
				downloader.c();
		}
	}

	public final void cancelDownload() {
		running = false;
		if (downloader != null) {
			if (!downloader.b())
				downloader.c();
		}
		// Unlike stopDownload, this also reports a pause, so listener must already be set.
		listener.onDownloadPaused(taskId, this);
	}

	public final int getTaskId() {
		return taskId;
	}

	@Override
	public final void h() {
		running = false;

		// Zero downloaded bytes are reported as error -1 instead of completion; otherwise a final
		// progress of 100 with empty speed text precedes onDownloadFinished.
		if (downloadedSize > 0) {
			this.listener.onDownloadProgress(taskId, 100, fileName,
					downloadedSize, "");
			listener.onDownloadFinished(taskId, fileName);
		} else {
			eventRelay.notifyError(-1);
		}
	}

}
