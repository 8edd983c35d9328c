/*
 * Turns per-task download events into three outputs. It updates the matching DownloadItem in the
 * adapter2 DownloadManager2 list and persists it with updateStatus. It posts a Message to the
 * download manager's handler with the task id in arg1. When the manager has a service attached, it
 * also broadcasts on the action field with a downmsgtype of pause, downfinished, downerr or
 * progress. Items are matched by game id on pause, by download URL on finish and error, and by
 * file name on progress.
 */
package com.braronia.download;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.braronia.model.DownloadItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DownloadBroadcaster implements DownloadListener {
	final String action = "com.braronia.download.basttest";
	/**
	 * Supplies the handler for messages, the context for the toast and the service used to
	 * broadcast.
	 */
	DownloadManager2 manager = null;

	DownloadBroadcaster(DownloadManager2 manager) {
		this.manager = manager;
	}

	@Override
	public void onDownloadPaused(int taskId, DownloadTask task) {
		Log.v("DownloadService", "SendPause ");

		String id = task.gameId;
		if (id != null) {
			// Scans the shared list linearly and stops at the first item with this game id; a null
			// game id skips the status update, but the message and broadcast still go out.
			ArrayList<DownloadItem> downloads = com.braronia.adapter2.DownloadManager2.getInstance().getDownloadList();
			DownloadItem item = null;
			for (int i = 0 ; i < downloads.size(); i++) { 
				item = downloads.get(i);
				if (item.gameId.equals(id)) {
					item.status = 2;
					com.braronia.adapter2.DownloadManager2.getInstance().updateStatus(item.gameId, item.fileSize,item.status,item.downSize);
					break;
				}
			}
		}

		Message message = manager.handler.obtainMessage();
		message.what = 7; 
		message.arg1 = taskId;
		message.obj = task;
		message.sendToTarget();

		if (manager.service != null) {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtra("downmsgtype", "pause");
			intent.putExtra("filename", task.fileName);
			intent.putExtra("gameid", task.gameId);
			manager.service.sendBroadcast(intent);
		}
	}

	@Override
	public void onDownloadFinished(int taskId, String filename) {
		Log.v("DownloadService", "onDownloadFileFinished tag : " + taskId);
		String path = null;
		String gameId = "";
		DownloadTask task = null;
		// Finds the task by id in the static task list and removes it, so a finished task is no
		// longer listed; the loop breaks right after the removal, so the iterator is not used
		// again on the changed list.
		List<DownloadTask> taskList = DownloadManager2.getTasks();
		Iterator<DownloadTask> taskIterator = taskList.iterator();
		while (taskIterator.hasNext()) {
			task = taskIterator.next();
			if (task.getTaskId() == taskId) {
				path = task.url.toString();
				gameId = task.gameId;
				DownloadManager2.getTasks().remove(task);
				break;

			}
		}

		// path stays null when no task has this id, and then no DownloadItem is touched; gameId is
		// then broadcast as an empty string.
		if (path != null) {
			DownloadItem item = null;
			ArrayList<DownloadItem> downloads = com.braronia.adapter2.DownloadManager2.getInstance().getDownloadList();
			for (int i = 0; i < downloads.size(); i++) {
				item = downloads.get(i);
				if (item.downUrl.equals(path)) {
					// 下载完成
					item.status = 0;
					com.braronia.adapter2.DownloadManager2.getInstance().updateStatus(item.gameId, item.fileSize,item.status,item.downSize);
				   break;
				}
			}
		}

		Message message = manager.handler.obtainMessage();
		message.what = 3;
		message.arg1 = taskId;
		message.obj = task;
		message.sendToTarget();

		if (manager.service != null) {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtra("downmsgtype", "downfinished");
			intent.putExtra("filename", filename);
			intent.putExtra("gameid", gameId);
			manager.service.sendBroadcast(intent);
		}

	}

	@Override
	public void onDownloadError(int taskId, int error, String fileName) {

		// -10 is the code DownloadTask reports when the failure text contains "No space left on
		// device".
		if (error == -10) {
			Toast.makeText(manager.getContext(), "游戏下载失败，没有足够存储空间，请检查您的存储空间",
					Toast.LENGTH_LONG).show();
		}
		String path = null;
		String gameId = "";
		DownloadTask task = null;
		// Unlike the finished path, the failed task is left in the task list.
		List<DownloadTask> taskList = DownloadManager2.getTasks();
		Iterator<DownloadTask> taskIterator = taskList.iterator();
		while (taskIterator.hasNext()) {
			task = taskIterator.next();
			if (task.getTaskId() == taskId) {
				path = task.url.toString();
				gameId = task.gameId;
				break;
			}
		}

		if (path != null) {
			DownloadItem item = null;
			ArrayList<DownloadItem> downloads = com.braronia.adapter2.DownloadManager2.getInstance().getDownloadList();
			for (int i = 0; i < downloads.size(); i++) {
				item = downloads.get(i);
				if (item.downUrl.equals(path)) {
					// 下载错误
					item.status = -1;
					com.braronia.adapter2.DownloadManager2.getInstance().updateStatus(item.gameId, item.fileSize,item.status,item.downSize);
					break;
				}
			}
		}

		Log.v("DownloadService", "onDownloadFileError tag : " + taskId);

		Message message = manager.handler.obtainMessage();
		message.what = 4;
		message.arg1 = taskId;
		// arg2 carries the error code, for example -10 for a full disk.
		message.arg2 = error;
		message.obj = task;
		message.sendToTarget();

		// send msg
		if (manager.service != null) {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtra("downmsgtype", "downerr");
			intent.putExtra("filename", fileName);
			intent.putExtra("gameid", gameId);
			manager.service.sendBroadcast(intent);
		}
	}

	@Override
	public void onDownloadProgress(int taskId, int progress, String fileName,
			int downSize, String speed) {
		String gameId = "";
		
		Log.v("DownloadService", "onDownloadFileProgress progress : " + progress);
		// A null file name skips the item update, and gameId is then broadcast as an empty string,
		// as it also is when no item has that file name.
		if(fileName!=null) 
		 {  
			// 更新进度	
		    ArrayList<DownloadItem> downloads = com.braronia.adapter2.DownloadManager2.getInstance()
		    		.getDownloadList(); 
		    DownloadItem item=null;
		    for (int i = 0 ; i < downloads.size(); i++) {
		    	item = downloads.get(i);
				if (item.fileName.equals(fileName)) {
					// The percentage passed as progress, not the byte count in downSize, is what
					// gets stored and persisted here.
					item.downSize = progress;
					gameId = item.gameId;		
					com.braronia.adapter2.DownloadManager2.getInstance().updateStatus(item.gameId,item.fileSize, item.status, item.downSize);
					break;
				}
			}
		 }
		
		Message message = manager.handler.obtainMessage();
		message.what = 2;
		message.arg1 = taskId;
		message.arg2 = progress;
		// Progress messages carry no task object, only the id and the percentage.
		message.sendToTarget();

		if (manager.service != null) {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtra("downmsgtype", "progress");
			intent.putExtra("filename", fileName);
			intent.putExtra("currentprogress", progress);
			// Both the percentage and the byte count are broadcast, along with the speed text
			// supplied by the task.
			intent.putExtra("hasdownsize", downSize);
			intent.putExtra("speeds", speed);
			intent.putExtra("gameid", gameId);
			manager.service.sendBroadcast(intent);
		}
	}
}
