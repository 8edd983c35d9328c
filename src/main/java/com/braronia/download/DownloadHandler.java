/*
 * Turns messages from the download code into notification updates on the handler's thread by
 * switching on msg.what to the static helpers in DownloadManager2. Codes 0 and 1 show or refresh a
 * task's notification, 2 updates progress, 3 shows completion, 4 shows connection status and 5
 * cancels. Any other code is ignored.
 */
package com.braronia.download;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
	final DownloadManager2 manager;

	DownloadHandler(DownloadManager2 manager) {
		this.manager = manager;
	}

	/**
	 * 创建通知栏信息,更新界面
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
			
		// 开始下载,显示更新通知栏的信息 
		case 0: 
			DownloadManager2.showNotification(
				(DownloadTask) msg.obj, manager.context);
			break;
			
	    // 继续下载，更新通知栏信息
		case 1: 
			DownloadManager2.showNotification(
				(DownloadTask) msg.obj, manager.context);
			break;
			
		case 2: //下载中 进度显示 arg1:任务Id   arg2：percent
			DownloadManager2.updateProgress(msg.arg1, msg.arg2, manager.context);
			break;
			
		case 3: //下载完成显示
			DownloadManager2.showFinished(msg.arg1, manager.context, (DownloadTask) msg.obj);
			break;
			
		// 显示连接状态
		case 4:	
			DownloadManager2.showStatus(msg.arg1, (DownloadTask) msg.obj, manager.context);
			break;
			
		//删除Notification Id = msg.arg1
		case 5: 
			DownloadManager2.cancelNotification(msg.arg1, manager.context);
			break;
		}
	}
}
