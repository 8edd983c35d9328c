/*
 * Pauses, resumes, starts and deletes downloads by game id, working on the manager's shared state:
 * the records list of DownloadItem and the static DownloadManager2.tasks list of DownloadTask.
 * Each call first finds the record whose gameId matches. It then finds the task whose URL string
 * equals that record's downUrl, since records and tasks are linked only by that URL. A new task
 * takes DownloadManager2.nextTaskId as its id, which is also its notification id, and a message to
 * the manager's handler makes DownloadHandler show that task's notification. A gameId with no
 * record shows a failure toast.
 */
package com.braronia.download;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.braronia.R;
import com.braronia.model.DownloadItem;
import com.braronia.util.AppUtils;

import java.util.Iterator;

/**
 * @ClassName: DownloadBinderStub
 * @Description: 下载服务实现类
 * 
 */
final class DownloadBinderStub extends DownloadServiceStub {
	/**
	 * Supplies the context, records, observer and handler that every call here uses.
	 */
	final DownloadManager2 manager;

	DownloadBinderStub(DownloadManager2 manager) {
		this.manager = manager;
	}

	/**
	 * 根据gameId删除下载任务
	 */
	@Override
	public final void deleteTask(String gameId, int status) {
		Log.v("resumeDownload", "GameId=" + gameId);
		// Only the first record whose gameId matches is used.
		Iterator iterator = manager.records.iterator();
		AppUtils.getStorageDir(manager.context);
		DownloadItem downloadInfo = null;
		while (iterator.hasNext()) {
			DownloadItem cur = (DownloadItem) iterator.next();
			if (cur.gameId.equals(gameId)) {
				downloadInfo = cur;
				break;
			}
		}
		if (downloadInfo != null) {
			int index = 0;
			// The index loop lets the matching task be removed by position. It stops at the first
			// task whose URL matches, and a matching task that is not running stays in tasks while
			// its record is still removed below.
			while (index < DownloadManager2.tasks.size()) {
				DownloadTask downloadTask = (DownloadTask) DownloadManager2.tasks.get(index);
				if (!downloadTask.url.toString().equals(downloadInfo.downUrl)) {
					index++;
					continue;
				}
				// 正在下载的任务先停止，再从任务列表中移除
				if (downloadTask.running) {
					downloadTask.running = false;
					downloadTask.stopDownload();
					DownloadManager2.cancelNotification(downloadTask.taskId, manager.context);
					DownloadManager2.tasks.remove(index);
				}
				break;
			}
			// The record leaves only the in-memory list here; this method makes no adapter call.
			manager.records.remove(downloadInfo);
			return;
		}
		Toast.makeText(manager.context,
				manager.context.getString(R.string.down_game_cancel_task_fail), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 根据gameId控制暂停下载
	 */
	@Override
	public final void cancelTask(String gameId, int status) {
		Log.v("resumeDownload", "GameId=" + gameId);
		Iterator iterator = manager.records.iterator();
		DownloadItem downloadInfo = null;
		AppUtils.getStorageDir(manager.context);
		// 根据GameId获取DownInfo（downInfo）, 更新DownInfo的Status
		while (iterator.hasNext()) {
			DownloadItem cur = (DownloadItem) iterator.next();
			if (cur.gameId.equals(gameId)) {
				downloadInfo = cur;
				// toggleDownload resumes a record at status 2. The status is set before any task
				// is looked up, so it stays 2 even when no task has this URL.
				downloadInfo.status = 2;
				break;
			}
		}
		if (downloadInfo != null) {
			iterator = DownloadManager2.tasks.iterator();
			DownloadTask downloadTask;
			while (true) {
				// If no task has this URL, nothing is stopped and the method returns without a
				// toast.
				if (!iterator.hasNext())
					return;
				downloadTask = (DownloadTask) iterator.next();
				Log.v("downhttplist=", downloadTask.url.toString());
				// 找到下载地址相同的任务：取消下载，通知栏显示暂停状态
				if (downloadTask.url.toString().equals(downloadInfo.downUrl)) {
					downloadTask.running = false;
					downloadTask.cancelDownload();
					// showIdle reads the notification stored for taskId, so showNotification must
					// already have run for this task.
					DownloadManager2.showIdle(downloadTask.taskId, manager.context);
					return;
				}
			}

		} else { // 显示gameId错误
			Toast.makeText(manager.context,
					manager.context.getString(R.string.down_game_pause_task_fail), Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * 根据gameId控制开始下载
	 */
	@Override
	public final void resumeTask(String gameId, int status) {
		Log.v("resumeDownload", "GameId=" + gameId);
		Iterator iterator = manager.records.iterator();
		DownloadItem downloadInfo = null;
		//根据GameId获取DownInfo（downInfo）, 更新DownInfo的Status
		while (iterator.hasNext()) {
			DownloadItem cur = (DownloadItem) iterator.next();
			if (cur.gameId.equals(gameId)) {
				downloadInfo = cur;
				downloadInfo.status = 1;
				// Saves status 1 through the adapter together with the record's file size and
				// downloaded size.
				com.braronia.adapter2.DownloadManager2.getInstance().updateStatus(cur.gameId, cur.fileSize, cur.status, cur.downSize);
				break;
			}
		}
		if (downloadInfo == null) { // 显示gameId错误
			Toast.makeText(manager.context,
					manager.context.getString(R.string.down_game_resume_task_fail), Toast.LENGTH_SHORT).show();
			return;
		}
		
		String filePath = AppUtils.getStorageDir(manager.context);
		// 遍历所有下载任务，查找相同的下载地址
		if (filePath != null) {
			Iterator taskIterator = DownloadManager2.tasks.iterator();
			DownloadTask task = null;
			while (true) {
				if (!taskIterator.hasNext()) {
					Log.v("DownloadService", "DownloadService  startDownload path  "
							+ filePath);
					if (filePath != null) {
						// 新建下载任务
						DownloadTask downloadTask = new DownloadTask(manager.context,
								DownloadManager2.nextTaskId,
								downloadInfo.fileName, downloadInfo.downUrl,
								downloadInfo.gameId);
						// The manager's observer receives this task's progress events.
						downloadTask.setListener(manager.observer);
						downloadTask.gameName = downloadInfo.gameName;
						downloadTask.running = true;
						downloadTask.iconUrl = downloadInfo.iconUrl;
						// 添加到任务task中
						DownloadManager2.tasks.add(downloadTask);
						// The counter goes up only after the task is added, so new tasks get
						// distinct ids, for example 0, 1 and 2 for three new tasks.
						DownloadManager2.nextTaskId++;
						// 界面更改
						Message msg = manager.handler.obtainMessage();
						// what 1 makes DownloadHandler show or refresh this task's notification
						// before the download begins.
						msg.what = 1;
						msg.obj = downloadTask;
						msg.sendToTarget();
						downloadTask.startDownload();
					}
					break;
				}
				task = (DownloadTask) taskIterator.next();
				if (!task.url.toString().equals(downloadInfo.downUrl))
					continue;
				// A task with the same URL that is already running is left alone and only a toast
				// is shown.
				if (task.running) {
					Toast.makeText(manager.context, "已经在下载列表中，请勿重复下载",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// An existing idle task restarts in place and keeps its taskId and its
				// notification.
				task.startDownloadWithLog();
				DownloadManager2.showNotification(task, manager.context);
				break;
			}

		} else {
			Toast.makeText(manager.context,
					manager.context.getString(R.string.nomem), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 初始化下载,开始下载
	 */
	@Override
	public final void startTask(String gameId, String gameName, String downUrl,
			String fileName, String version, String iconUrl, int fileSize,
			int status, String apkName) {

		// An empty URL is rejected before any record or task is touched; downUrl must not be null.
		if(downUrl.length()<= 0){ // 下载地址 错误
			Toast.makeText(manager.context,
					manager.context.getString(R.string.down_err),Toast.LENGTH_SHORT).show();
			return;
		} else {
		    Log.v("DownloadService", "DownloadService  startDownload " + downUrl);
		    String storageDir = AppUtils.getStorageDir(manager.context);
			
		  // 添加下载记录
		    if (storageDir != null) {
		        boolean exist = false;
		        // Records are matched by URL here, not by gameId. An existing record is set back
		        // to status 1 and saved.
		        for (DownloadItem item : manager.records) {
		        	if (item.downUrl.equals(downUrl)) {
		        		exist = true;
		        		item.status = 1;
		        		com.braronia.adapter2.DownloadManager2.getInstance().updateStatus(item.gameId, item.fileSize, item.status, item.downSize);
		        		break;
		        	}
		        }
		        if (!exist) { //没添加到下载记录， 添加
		      	    // The adapter's result picks the next step: 1 shows down_err and stops, while
		      	    // 2 and any other value go on to the task search. For example, ret 2 passes
		      	    // through the empty branch and a task is created or restarted.
		      	    int ret = com.braronia.adapter2.DownloadManager2.getInstance().
		    		    addDownload(gameId, gameName, downUrl, fileName, 
		    			    version,iconUrl, fileSize, apkName);
				    if(ret ==2) {
				 	    ;
				    } else if (ret == 1) {
			 	        Toast.makeText(manager.context,			
			 		    manager.context.getString(R.string.down_err), Toast.LENGTH_SHORT).show();
					    return;
	    			}
		        }
		        
		        // 展开downloads存储的所有downloadTasks, 找 Url=downUrl
			    Iterator iterator =  DownloadManager2.tasks.iterator();
			    DownloadTask downloadTask = null;
			    while (true) {
				    if (!iterator.hasNext()){
			    		Log.v("DownloadService", "DownloadService  startDownload path  " + storageDir);
			    		
				 	    if (storageDir != null) {
				 		    // 新建下载任务
				 		    downloadTask = new DownloadTask(manager.context,
				 				DownloadManager2.nextTaskId, fileName, downUrl, gameId);
				 		    downloadTask.setListener(manager.observer);
				 		    downloadTask.gameName = gameName;
						    downloadTask.running = true;
						    downloadTask.iconUrl = iconUrl;
						    
						    // 添加到任务task中
						    DownloadManager2.tasks.add(downloadTask);
						    DownloadManager2.nextTaskId++;
						    
						    // 界面更改
						    Message msg = manager.handler.obtainMessage();
						    // what 0 is handled in DownloadHandler the same way as what 1 and
						    // shows the notification.
						    msg.what = 0;
						    msg.obj = downloadTask;
						    msg.sendToTarget();
						    downloadTask.startDownload();
					    }
				    	break;
				    }
				    
				    downloadTask = (DownloadTask) iterator.next();
				    if (!downloadTask.url.toString().equals(downUrl)) {
					    continue;
				    }
				    
				    // A matching task that is already running is skipped. An idle one gets its
				    // notification refreshed and then restarts.
				    if (!downloadTask.running) {
				 	    Message msg = manager.handler.obtainMessage();
				 	    msg.what = 0;
						msg.obj = downloadTask;
						msg.sendToTarget();
					    downloadTask.startDownloadWithLog();
				    }
				    break;
			    }
		    }
		    else { // 存储不可用，提示不能下载
				Toast.makeText(manager.context,
						manager.context.getString(R.string.nomem), Toast.LENGTH_SHORT).show();
				return;
		    }
		}
	}
}
