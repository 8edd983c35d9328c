/*
 * Holds download state and the status-bar notifications for downloads. Each instance loads its
 * records from the adapter singleton and builds a DownloadBinderStub for start, pause, resume and
 * delete calls, plus a DownloadHandler that turns messages into notification updates. The task
 * list, the task id counter and the notification map are static, so all instances share them. A
 * task's taskId is both its notification id and its key in that map. showNotification must run for
 * a task before updateProgress, showIdle or the non-apk branch of showFinished, because those read
 * the stored notification without a null check.
 */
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
	 * Raw list of DownloadTask that DownloadBinderStub reads and changes directly.
	 */
	static ArrayList tasks = new ArrayList();//所有下载任务
	/**
	 * Maps an Integer task id to the Notification built for it. Entries are added only in
	 * showNotification, and no method here removes them.
	 */
	private static HashMap notifications = new HashMap();
	/**
	 * Id for the next new DownloadTask; DownloadBinderStub increments it after each task is added.
	 */
	static int nextTaskId = 0;
	private static String userAgent = "";
	public BraroniaService service;

	/**
	 * Filled from the adapter's getDownloadList and searched by gameId or URL in
	 * DownloadBinderStub.
	 */
	ArrayList<DownloadItem> records = null;
    Context context = null;
    private NotificationManager notificationManager = null;
	DownloadListener observer = null;
    private IBinder binder;
    public Handler handler;

    public DownloadManager2(Context context) {
        this.binder = new DownloadBinderStub(this);
        // Handler's no-argument constructor binds to the current thread's Looper, so this
        // constructor must run on a thread that has one, such as the main thread.
        this.handler = new DownloadHandler(this);
        // init must run before getDownloadList so that the list comes from an initialized adapter.
        com.braronia.adapter2.DownloadManager2.getInstance().init(context);
        this.records = com.braronia.adapter2.DownloadManager2.getInstance().getDownloadList();
        this.context = context;
        this.observer = new DownloadBroadcaster(this);
        // userAgent is static, so every new manager overwrites it for all instances.
        this.userAgent = AppUtils.getUserAgent(context);
    }
    
    /**
     * taskId is the task and notification id, percent a percent against a max of 100. For
     * example, 42 shows the bar at 42/100 and the text "42%". If showNotification has not run for
     * this id, get returns null and this throws NullPointerException.
     */
    public static void updateProgress(int taskId, int percent, Context context) {
		Notification notification = (Notification)notifications.get(taskId);
    	notification.contentView.setProgressBar(R.id.down_progress, 100,
				percent, false);
    	notification.contentView.setTextViewText(R.id.progressNum, percent + "%");
		NotificationManager notificationManager = (NotificationManager) 
			context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(taskId, notification);
    }

    public final Context getContext() {
        return this.context;
    }
    
    /**
     * 根据游戏id来控制某条是暂停还是开始
     * @param gameId 游戏id
     */
    public final void toggleDownload(String gameId) {
        // Status 1 leads to cancelTask, which pauses the download, while 2 and -1 both lead to
        // resumeTask. Any other status does nothing, and the break means only the first matching
        // record is handled.
        Iterator iterator = this.records.iterator();
        // The cast sends these calls to this manager's DownloadBinderStub.
        IDownloadService downloadService = (IDownloadService) this.binder;
        while (iterator.hasNext()) {
            DownloadItem item =  (DownloadItem)iterator.next();
            if (!item.gameId.equals(gameId)) 
            	continue;
            if (item.status == 1)
				try {
					downloadService.cancelTask(gameId, 2);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
            else if (item.status == 2)
				try {
					downloadService.resumeTask(gameId, 1);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			else if (item.status == -1)
				try {
					downloadService.resumeTask(gameId, 1);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
            break;
        }
    }

    public final void pauseAll() {
    	NotificationManager notificationManager = (NotificationManager) 
    		this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has shown, not only download ones.
		notificationManager.cancelAll();
        // Only records at status 1 become 2 and are saved. The tasks themselves keep running here;
        // stopAllTasks is what stops them.
        for (int i = 0; i < this.records.size(); i++) {
            DownloadItem cur = this.records.get(i);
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

    public final void stopAllTasks() {
        if (tasks == null)
        	return;
        
        // Every task's notification is cancelled, running or not. tasks is not cleared, so a later
        // resumeTask can still find these tasks by URL.
        for (int i = 0; tasks.size() > i; i++) {
            DownloadTask task = (DownloadTask) tasks.get(i);
            if (task.isRunning())
                task.stopDownload();
            cancelNotification(task.taskId, this.context);
        }
    }
    
    public static void cancelNotification(int taskId, Context context) {
    	NotificationManager notificationManager =
    		(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(taskId);
    }
    
	public static void showFinished(int taskId, Context context, DownloadTask task) {
		// Case is ignored, so Game.APK becomes game.apk and takes the install branch, which
		// cancels the notification and starts the install intent.
		if (task.fileName.toLowerCase().endsWith("apk")) {
			NotificationManager notificationManager = (NotificationManager) 
					context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(taskId);
			context.startActivity(AppUtils.createInstallIntent(task.fileName));
		} else {
			Notification notification = 
				(Notification) notifications.get(taskId);
			// Assigning flags replaces the ongoing and no-clear flags set in showNotification, so
			// the user can now dismiss the notification.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentView.setViewVisibility(R.id.progress_layout, View.GONE);
			notification.contentView.setViewVisibility(R.id.down_name, View.VISIBLE);
			notification.contentView.setTextViewText(R.id.down_name, "下载完成");
			// Tapping the notification opens the downloaded file with ACTION_VIEW and a video MIME
			// type.
			Intent intent = new Intent("android.intent.action.VIEW");
			Uri uri = Uri.fromFile(new File(task.fileName));
			intent.setDataAndType(uri, "video/*");
			PendingIntent pendingIntent = PendingIntent.getActivity(
				context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pendingIntent;
			NotificationManager notificationManager = (NotificationManager) 
					context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(taskId, notification);
		}
	}

	public static void showStatus(int taskId, DownloadTask task, Context context) {
		Notification notification = (Notification) notifications.get(taskId);
		// If no notification is stored for this task, nothing is shown.
		if (notification != null) {
			notification.contentView.setTextViewText(R.id.down_status,
					task.gameName + context.getString(R.string.alreadyconnect));
			notification.contentView.setImageViewResource(R.id.switch_state,
					R.drawable.downlist_downing);
			NotificationManager notificationManager = (NotificationManager) 
					context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(taskId, notification);
		}
	}
	
	public static void showNotification(DownloadTask task, Context context) {
		Notification notification = null;
		// A reused notification shows its progress again and hides the done label, so a restarted
		// task goes back to its progress view.
		if (notifications.containsKey(task.taskId)) {
			notification = (Notification) notifications.get(task.taskId);
			notification.contentView.setViewVisibility(R.id.progress_layout,
					View.VISIBLE);
			notification.contentView.setViewVisibility(R.id.down_name,
					View.GONE);
			notification.contentView.setTextViewText(R.id.down_status,
					task.gameName);
			notification.contentView.setImageViewResource(R.id.switch_state,
					R.drawable.switch_carriebutton);
			NotificationManager notificationManager = (NotificationManager) 
				context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(task.taskId, notification);
		} else {
			notification = new Notification(R.drawable.icon, task.gameName,
					System.currentTimeMillis());
			// These flags keep the notification up until code cancels it or showFinished replaces
			// the flags.
			notification.flags = Notification.FLAG_ONGOING_EVENT
					| Notification.FLAG_NO_CLEAR;
			RemoteViews remoteViews = new RemoteViews(
					context.getPackageName(), R.layout.notification);
			remoteViews.setTextViewText(R.id.down_status, task.gameName);
			// task.iconUrl is set by DownloadBinderStub. If it loads no bitmap,
			// the app icon is used.
			Bitmap icon = BitmapLoader.INSTANCE.loadBitmap(
					task.iconUrl, context);
			if (icon != null)
				remoteViews.setImageViewBitmap(R.id.appImage, icon);
			else
				remoteViews.setImageViewBitmap(R.id.appImage, 
					BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
			Intent pauseBroadcast = new Intent();
			pauseBroadcast.setAction("pause_download");
			pauseBroadcast.putExtra("gameId", task.gameId);
			// Using the task id as the request code gives each task its own pause PendingIntent.
			// With one shared code, FLAG_UPDATE_CURRENT would overwrite the other tasks' gameId
			// extra.
			PendingIntent pauseIntent = PendingIntent.getBroadcast(
					context, task.taskId, pauseBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.switch_state,
					pauseIntent);
			notification.contentView = remoteViews;
			Intent mainIntent = new Intent();
			mainIntent.setClass(context, MainActivity.class);
			mainIntent.putExtra("downmanage", "start downing");
			// Every download notification opens MainActivity with the downmanage extra.
			PendingIntent contentIntent = PendingIntent.getActivity(
					context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(task.taskId, notification);
			// The notification is stored after notify, keyed by taskId, so later calls update this
			// same object.
			notifications.put(task.taskId, notification);
		}
	}

	/**
	 * Needs an existing notification for taskId, because get returning null is not checked.
	 */
	public static void showIdle(int taskId, Context context) {
		Notification notification = (Notification) notifications.get(taskId);
		notification.contentView.setImageViewResource(R.id.switch_state,
				R.drawable.downlist_downing);
		NotificationManager notificationManager = (NotificationManager) 
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(taskId, notification);
	}
	
	/**
	 * Returns the shared static list itself, so callers see and change the live tasks.
	 */
	public static ArrayList getTasks() {
		return tasks;
	}
}
