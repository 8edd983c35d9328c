/*
 * Hosts downloads through one static DownloadManager2 created in onCreate: bound clients get that
 * manager's binder, DownloadPauseReceiver toggles games through the static field, and the
 * manager's service field points back here so broadcasts can be sent. onCreate also registers a
 * ControlReceiver for the "pause" action and a WifiStatusReceiver for connectivity and Wi-Fi state
 * changes. onDestroy stops all tasks, then pauses all, through the same manager.
 */
package com.braronia.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.braronia.receiver.WifiStatusReceiver;

public class BraroniaService extends Service {

	/**
	 * Static so the nested DownloadPauseReceiver can reach it; it stays null until a service
	 * instance has run onCreate.
	 */
	static DownloadManager2 downloadManager = null;
	private ControlReceiver controlReceiver;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// After the process is killed, the system does not recreate this service unless new start
		// intents arrive.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return downloadManager.getBinder();
	}

	public class ControlReceiver extends BroadcastReceiver {
		private Context context;
		private ControlReceiver self;
		public ControlReceiver(Context context) {
			this.context = context;
			self = this;
		}
		/**
		 * Registers this receiver with the stored context for a single action; each call adds
		 * another registration with its own filter.
		 */
		public final void registerAction(String action) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			context.registerReceiver(self, filter);
		}
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

	/**
	 * Uses the static manager, so it works only after a BraroniaService has been created. The
	 * game id comes from the "gameId" extra.
	 */
	public static class DownloadPauseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String gameId = intent.getStringExtra("gameId");
			downloadManager.toggleDownload(gameId);
		}
	}

	@Override
	public void onCreate() {
		// Runs once per service instance and replaces any manager an earlier instance left in the
		// static field.
		downloadManager = new DownloadManager2(this);
		downloadManager.service = this;

		controlReceiver = new ControlReceiver(this);
		controlReceiver.registerAction("pause");

		//监听网络变化
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(new WifiStatusReceiver(), filter);

		super.onCreate();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		downloadManager.stopAllTasks();
		downloadManager.pauseAll();
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent ,int startId) {
		super.onStart(intent, startId);
	}

}
