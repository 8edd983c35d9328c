/*
 * Polls a server in the background for new messages and turns the first returned record into a
 * status-bar notification. On first start it schedules a PollingTask on a Timer, and each run
 * sends request 51 carrying lastUpdateTime. onResponse saves the server timestamp in the "pertime"
 * preferences, so later polls and later service instances start from it. The record's className
 * picks which activity the notification opens. gameItem, title and content are written by
 * onResponse just before showNotification reads them.
 */
package com.braronia.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.braronia.R;
import com.braronia.activity.MainStation_NewsActivity;
import com.braronia.activity.MainActivity;
import com.braronia.activity.PlayDetailsActivity;
import com.braronia.model.GameInfo;
import com.braronia.model.GameRecord;
import com.braronia.model.RecordResponse;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;

import java.util.ArrayList;
import java.util.Timer;

/*通知*/
public class PollingService extends Service implements ResponseListener {
	/**
	 * Begin date for polls, in seconds since the epoch, as the fallback in onCreate divides
	 * milliseconds by 1000. It is volatile because PollingTask reads it on the Timer thread.
	 */
	volatile long lastUpdateTime;
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		SharedPreferences preferences = getSharedPreferences("pertime", MODE_PRIVATE);
		lastUpdateTime = preferences.getLong("currenttime", 0);
		// Zero means no timestamp was ever stored, so polling begins from now and earlier messages
		// are not fetched.
		if (lastUpdateTime == 0) {
			lastUpdateTime = System.currentTimeMillis() / 1000;
		}
	}

	/**
	 * Pre-incremented before each notify, so the first notification uses 1001 and each later one
	 * gets a new id instead of replacing the last.
	 */
	private volatile int notificationId = 1000;
	private boolean firstStart = true;
	private NotificationManager notificationManager;
	
	@Override
	public void onStart(Intent intent, int startId) {
		// onStart runs for every start request; this flag keeps a single Timer per service
		// instance so repeated starts do not stack polls.
		if (firstStart) {
			Timer timer = new Timer();
			final long time = 0;// 启动后立即运行
			// With pollIntervalMinutes at 5 the period is 1000 * 60 * 5 = 300000 ms; field
			// initializers have already run by the time onStart is called.
			final long intervalPeriod = 1000 * 60 * pollIntervalMinutes;
			timer.schedule(new PollingTask(this), time, intervalPeriod);// 开始timer定时器
			firstStart = false;
		}

	}
	
	
	/**
	 * Shared between onResponse and showNotification, which reads them as the current
	 * notification's contents.
	 */
	private GameInfo gameItem;
	private String title;
	private String content;
	/*打开通知栏*/
	private void showNotification(Class<? extends Activity> activityClass,String extraKey,String extraValue) {
		
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.app_icon;
		notification.tickerText = title;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = title;
		notification.when = System.currentTimeMillis();
		// extraKey is null for the fallback target. The tomain, gitem and title extras are added
		// for every target.
		Intent intent = new Intent(this, activityClass);
		intent.putExtra(extraKey, extraValue);
		intent.putExtra("tomain", "tomain");
		intent.putExtra("gitem", gameItem); 
		intent.putExtra("title",title);
		// Request code 0 with FLAG_CANCEL_CURRENT means each new notification replaces the
		// previously created PendingIntent with one carrying the newest extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = pendingIntent;
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, content);
		notificationManager.notify(++notificationId, notification); 
		
	}
	
	
	@Override
	public void onResponse(HttpResponseData response, int requestId) {
		
		switch(requestId)
		{
			case 51:
				// Requires statusCode 0 and a non-null parsedResult before the result is cast to
				// RecordResponse.
				if (response.statusCode == 0) {
					if (response.parsedResult != null) {
						RecordResponse recordResponse = (RecordResponse) response.parsedResult;
						 ArrayList<GameRecord> records = recordResponse.records;
						 // The timestamp is saved even when the list is empty, moving the next
						 // poll's begin date forward; commit writes synchronously.
						 lastUpdateTime = recordResponse.timestamp;
						 SharedPreferences preferences = getSharedPreferences("pertime", MODE_PRIVATE);
						 SharedPreferences.Editor editor = preferences.edit();
						 editor.putLong("currenttime", lastUpdateTime);
						 editor.commit();
						// Only the first record is shown; any others in the list are not used.
						if(recordResponse.records.size()>0){
							GameRecord record;
							
							
							 record = records.get(0);
							 
							 // A new, empty GameInfo is what travels as the gitem extra.
							 gameItem= new GameInfo();
							 String type = record.className;
							 title = record.title;
							 content= record.gameBody;
							// Example: className "game" opens PlayDetailsActivity with gameId set
							// to dtid, and "page" opens MainStation_NewsActivity with id. Anything
							// else, including null, opens MainActivity with a null extra key.
							if("game".equals(type)){
								showNotification(PlayDetailsActivity.class,"gameId",record.dtid);
							} else if("page".equals(type)){
								showNotification(MainStation_NewsActivity.class,"id",record.id);
							}else{
								showNotification(MainActivity.class, null, null);
							}
						}
					}
				}				
				break;
		}
	}

	private int pollIntervalMinutes = 5;
	
}
