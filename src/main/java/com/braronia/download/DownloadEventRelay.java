/*
 * Per-task helper that runs a SpeedMonitor, keeps its latest speed text for progress reports, and
 * turns errors into one listener callback.
 */
package com.braronia.download;

import com.braronia.adapter2.OnSpeedListener;
import com.braronia.adapter2.SpeedMonitor;

final class DownloadEventRelay implements OnSpeedListener {

	DownloadTask task = null;
	String speedText = "";
	SpeedMonitor speedMonitor = null;
	
	DownloadEventRelay(DownloadTask task) {
		this.task = task;
		speedMonitor = new SpeedMonitor();
		speedMonitor.start();
		speedMonitor.setSpeedListener(this);
	}


	/**
	 * Does nothing when no listener is set; otherwise stops the monitor before reporting the code.
	 */
	public final void notifyError(int code) {
		if (task.listener != null) {
			if (speedMonitor != null)
				speedMonitor.stop();
			task.reset();
			task.listener.onDownloadError(task.taskId, code, task.fileName);
		}
	}

	@Override
	public final void onSpeedChanged(String speed) {
		speedText = speed;
	}
}
