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
	volatile long lastUpdateTime;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		SharedPreferences preferences = getSharedPreferences("pertime", MODE_PRIVATE);
		lastUpdateTime = preferences.getLong("currenttime", 0);
		if (lastUpdateTime == 0) {
			lastUpdateTime = System.currentTimeMillis() / 1000;
		}
	}

	private volatile int notificationId = 1000;
	private boolean firstStart = true;
	private NotificationManager notificationManager;
	
	@Override
	public void onStart(Intent intent, int startId) {
		if (firstStart) {
			Timer t = new Timer();
			final long time = 0;// 启动后立即运行
			final long intervalPeriod = 1000 * 60 * pollIntervalMinutes;
			t.schedule(new PollingTask(this), time, intervalPeriod);// 开始timer定时器
			firstStart = false;
		}

	}
	
	
	private GameInfo gameItem;
	private String title;
	private String content;
	/*打开通知栏*/
	private void showNotification(Class<? extends Activity> activityClass,String extraKey,String extraValue) {
		
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification();
		n.icon = 2130837509;
		n.tickerText = title;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.tickerText = title;
		n.when = System.currentTimeMillis();
		Intent i = new Intent(this, activityClass);
		i.putExtra(extraKey, extraValue);
		i.putExtra("tomain", "tomain");
		i.putExtra("gitem", gameItem); 
		i.putExtra("title",title);
		PendingIntent intent = PendingIntent.getActivity(this, 0,i, PendingIntent.FLAG_CANCEL_CURRENT);
		n.contentIntent = intent;
		n.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		n.extras.putCharSequence(Notification.EXTRA_TEXT, content);
		notificationManager.notify(++notificationId, n); 
		
	}
	
	
	@Override
	public void onResponse(HttpResponseData response, int requestId) {
		
		switch(requestId)
		{
			case 51:
				if (response.statusCode == 0) {
					if (response.parsedResult != null) {
						RecordResponse recordResponse = (RecordResponse) response.parsedResult;
						 ArrayList<GameRecord> mList = recordResponse.records;
						 lastUpdateTime = recordResponse.timestamp;
						 SharedPreferences preferences = getSharedPreferences("pertime", MODE_PRIVATE);
						 SharedPreferences.Editor edi = preferences.edit();
						 edi.putLong("currenttime", lastUpdateTime);
						 edi.commit();
						if(recordResponse.records.size()>0){
							GameRecord record;
							
							
							 record = mList.get(0);
							 
							 gameItem= new GameInfo();
							 String type = record.className;
							 title = record.title;
							 content= record.gameBody;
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
