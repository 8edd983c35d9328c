package com.braronia.download;

import com.braronia.adapter2.OnSpeedListener;
import com.braronia.adapter2.SpeedMonitor;

/**
 * Tracks speed for one task. speedText holds the latest reading and starts empty.
 */
final class DownloadEventRelay implements OnSpeedListener {

	DownloadTask task = null;
	String speedText = "";
	SpeedMonitor recordStore = null;
	
	DownloadEventRelay(DownloadTask task) {
		this.task = task;
		recordStore = new SpeedMonitor();
		recordStore.start();
		recordStore.setSpeedListener(this);
	}


	/**
	 * Errors are dropped when the task has no listener.
	 */
	public final void notifyError(int code) {
		if (task.listener != null) {
			if (recordStore != null)
				recordStore.stop();
			task.reset();
			task.listener.onDownloadError(task.taskId, code, task.fileName);
		}
	}

	@Override
	public final void onSpeedChanged(String speed) {
		speedText = speed;
	}
}
