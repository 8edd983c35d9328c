package com.braronia.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.RemoteViews;

import com.braronia.R;
import com.braronia.activity.MainActivity;
import com.braronia.model.DownloadItem;
import com.braronia.util.AppUtils;
import com.braronia.util.BitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * @Description: 下载管理类
 * 
 */
public final class DownloadManager2 {
	/**
	 * Shared by every manager instance. DownloadBinderStub adds and removes tasks here and finds
	 * them by URL string. A task's taskId is also its notification id.
	 */
	static ArrayList tasks = new ArrayList();//所有下载任务
	/**
	 * Keyed by task id, which is autoboxed to Integer. Only showNotification adds entries, so the
	 * other show and update methods reuse that Notification and its RemoteViews.
	 */
	private static HashMap notifications = new HashMap();
	/**
	 * Goes up by one after each new task, giving each task its own task id and notification id.
	 */
	static int nextTaskId = 0;
	private static String savePath = "";
	public BraroniaService service;

	ArrayList<DownloadItem> records = null;
    Context context = null;
    private NotificationManager notificationManager = null;
	DownloadListener observer = null;
    private IBinder binder;
    public Handler handler;

    /**
     * The binder and handler keep a reference to this manager. The DAO must be initialised before
     * getDownloadList, because records is loaded from it.
     */
    public DownloadManager2(Context paramContext) {
        this.binder = new DownloadBinderStub(this);
        this.handler = new DownloadHandler(this);
        com.braronia.adapter2.DownloadManager2.getInstance().init(paramContext);
        this.records = com.braronia.adapter2.DownloadManager2.getInstance().getDownloadList();
        this.context = paramContext;
        this.observer = new DownloadBroadcaster(this);
        // savePath is static, so every new manager overwrites it for all instances.
        this.savePath = AppUtils.getUserAgent(paramContext);
    }
    
    /**
     * paramInt1 is the task and notification id, paramInt2 a percent against a max of 100. For
     * example, 42 shows the bar at 42/100 and the text "42%". If showNotification has not run for
     * this id, get returns null and this throws NullPointerException.
     */
    public static void updateProgress(int paramInt1, int paramInt2, Context context) {
		Notification notification = (Notification)notifications.get(paramInt1);
    	notification.contentView.setProgressBar(R.id.down_progress, 100,
				paramInt2, false);
    	notification.contentView.setTextViewText(2130968827, paramInt2 + "%");
		NotificationManager notificationManager = (NotificationManager) 
			context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(paramInt1, notification);
    }

    public final Context getContext() {
        return this.context;
    }
    
    /**
     * 根据游戏id来控制某条是暂停还是开始
     * @param gameId 游戏id
     */
    public final void toggleDownload(String gameId) {
        Iterator iterator = this.records.iterator();
        // The binder is the in-process DownloadBinderStub, so these calls run on the current
        // thread.
        IDownloadService localBraroniaService = (IDownloadService) this.binder;
        while (iterator.hasNext()) {
            DownloadItem localDownloadItem =  (DownloadItem)iterator.next();
            if (!localDownloadItem.gameId.equals(gameId)) 
            	continue;
            // Status 1 (downloading) pauses the task. Status 2 (paused) or -1 restarts it. Any
            // other status does nothing. Only the first record with this gameId is handled.
            if (((DownloadItem)localDownloadItem).status == 1)
				try {
					localBraroniaService.cancelTask(gameId, 2);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
            else if (((DownloadItem)localDownloadItem).status == 2)
				try {
					localBraroniaService.resumeTask(gameId, 1);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			else if (((DownloadItem)localDownloadItem).status == -1)
				try {
					localBraroniaService.resumeTask(gameId, 1);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
            break;
        }
    }

    /**
     * Clears all of this app's notifications, then marks downloading records (1) as paused (2) and
     * saves them. The tasks themselves are not stopped here.
     */
    public final void pauseAll() {
    	NotificationManager notificationManager = (NotificationManager) 
    		this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
        for (int i = 0; i < this.records.size(); i++) {
            DownloadItem cur = (DownloadItem)this.records.get(i);
            if (cur.status == 1) {
            	cur.status = 2;
            	com.braronia.adapter2.DownloadManager2.getInstance().updateStatus(
            		cur.gameId, cur.fileSize,  cur.status, cur.downSize);
            }
        }
    }
    
    public final IBinder getBinder() {
        return this.binder;
    }

    /**
     * Stops running tasks and cancels every task's notification, running or not. The tasks list is
     * kept, so a later start with the same URL finds the existing task again.
     */
    public final void stopAllTasks() {
        if (tasks == null)
        	return;
        
        for (int i = 0; tasks.size() > i; i++) {
            DownloadTask localDownTask = (DownloadTask) tasks.get(i);
            if (localDownTask.isRunning())
                localDownTask.stopDownload();
            cancelNotification(localDownTask.taskId, this.context);
        }
    }
    
    public static void cancelNotification(int paramInt, Context context) {
    	NotificationManager localNotificationManager2 =
    		(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		localNotificationManager2.cancel(paramInt);
    }
    
	/**
	 * Any file name ending in "apk" (any case) drops its notification and opens the installer.
	 * Other files reuse the stored notification as a "finished" entry that opens the file as
	 * video.
	 */
	public static void showFinished(int paramInt, Context context, DownloadTask task) {
		if (task.fileName.toLowerCase().endsWith("apk")) {
			NotificationManager localNotificationManager = (NotificationManager) 
					context.getSystemService(Context.NOTIFICATION_SERVICE);
			localNotificationManager.cancel(paramInt);
			Intent localIntent = new Intent("android.intent.action.VIEW");
			File apkFile = new File(task.fileName);
			context.startActivity(AppUtils.createInstallIntent(task.fileName));
		} else {
			Notification notification = 
				(Notification) notifications.get(paramInt);
			// Plain assignment replaces the ongoing and no-clear flags, so the user can now
			// dismiss the entry.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentView.setViewVisibility(2130968826, View.GONE);
			notification.contentView.setViewVisibility(R.id.down_name, View.VISIBLE);
			notification.contentView.setTextViewText(R.id.down_name, "下载完成");
			Intent localIntent = new Intent("android.intent.action.VIEW");
			Uri localUri = Uri.fromFile(new File(task.fileName));
			localIntent.setDataAndType(localUri, "video/*");
			PendingIntent localPendingIntent = PendingIntent.getActivity(
				context, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = localPendingIntent;
			NotificationManager localNotificationManager = (NotificationManager) 
					context.getSystemService(Context.NOTIFICATION_SERVICE);
			localNotificationManager.notify(paramInt, notification);
		}
	}

	/**
	 * Unlike updateProgress and showIdle, this skips ids that have no notification.
	 */
	public static void showStatus(int paramInt, DownloadTask task, Context context) {
		Notification notification = (Notification) notifications.get(paramInt);
		if (notification != null) {
			notification.contentView.setTextViewText(R.id.down_status,
					task.extra + context.getString(R.string.alreadyconnect));
			notification.contentView.setImageViewResource(R.id.switch_state,
					2130837583);
			NotificationManager localNotificationManager = (NotificationManager) 
					context.getSystemService(Context.NOTIFICATION_SERVICE);
			localNotificationManager.notify(paramInt, notification);
		}
	}
	
	/**
	 * An existing entry is switched back to the in-progress layout. Otherwise an ongoing
	 * notification the user cannot clear is created. Its switch button broadcasts "pause_download"
	 * with the gameId.
	 */
	public static void showNotification(DownloadTask task, Context context) {
		Notification localNotification = null;
		if (notifications.containsKey(task.taskId)) {
			localNotification = (Notification) notifications.get(task.taskId);
			localNotification.contentView.setViewVisibility(2130968826,
					View.VISIBLE);
			localNotification.contentView.setViewVisibility(R.id.down_name,
					View.GONE);
			localNotification.contentView.setTextViewText(R.id.down_status,
					task.extra);
			localNotification.contentView.setImageViewResource(R.id.switch_state,
					R.drawable.switch_carriebutton);
			NotificationManager localNotificationManager2 = (NotificationManager) 
				context.getSystemService(Context.NOTIFICATION_SERVICE);
			localNotificationManager2.notify(task.taskId, localNotification);
		} else {
			localNotification = new Notification(R.drawable.icon, task.extra,
					System.currentTimeMillis());
			localNotification.flags = Notification.FLAG_ONGOING_EVENT
					| Notification.FLAG_NO_CLEAR;
			RemoteViews localRemoteView = new RemoteViews(
					context.getPackageName(), R.layout.notification);
			localRemoteView.setTextViewText(R.id.down_status, task.extra);
			// task.savePath holds the icon URL set by DownloadBinderStub. If it loads no bitmap,
			// the app icon is used.
			Bitmap icon = BitmapLoader.INSTANCE.loadBitmap(
					task.savePath, context);
			if (icon != null)
				localRemoteView.setImageViewBitmap(R.id.appImage, icon);
			else
				localRemoteView.setImageViewBitmap(R.id.appImage, 
					BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
			Intent localIntent2 = new Intent();
			localIntent2.setAction("pause_download");
			localIntent2.putExtra("gameId", task.gameId);
			PendingIntent localPendingIntent2 = PendingIntent.getBroadcast(
					context, task.taskId, localIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
			localRemoteView.setOnClickPendingIntent(R.id.switch_state,
					localPendingIntent2);
			localNotification.contentView = localRemoteView;
			Intent localIntent3 = new Intent();
			localIntent3.setClass(context, MainActivity.class);
			localIntent3.putExtra("downmanage", "start downing");
			PendingIntent localPendingIntent3 = PendingIntent.getActivity(
					context, 0, localIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
			localNotification.contentIntent = localPendingIntent3;
			NotificationManager localNotificationManager3 = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			localNotificationManager3.notify(task.taskId, localNotification);
			// Stored so later progress, status and finish calls update this same notification.
			notifications.put(task.taskId, localNotification);
		}
	}

	/**
	 * Needs an existing notification for paramInt, because get returning null is not checked.
	 */
	public static void showIdle(int paramInt, Context context) {
		Notification notification = (Notification) notifications.get(paramInt);
		notification.contentView.setImageViewResource(R.id.switch_state,
				2130837583);
		NotificationManager localNotificationManager = (NotificationManager) 
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		localNotificationManager.notify(paramInt, notification);
	}
	
	public static ArrayList getTasks() {
		return tasks;
	}
}
