/*
 * Holds state shared by the whole process: the registered activities used for exit, the current
 * game item, a WebView reference and the download service interface. onCreate sets up the image
 * loader, then starts and binds BraroniaService, and loads DownloadTracker on a background thread.
 * myService stays null until the service connection reports the binder.
 */
package com.braronia.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.webkit.WebView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.braronia.download.DownloadServiceStub;
import com.braronia.download.IDownloadService;
import com.braronia.download.BraroniaService;
import com.braronia.image.DisplayOptions;
import com.braronia.model.AppInfo;
import com.braronia.model.DownloadItem;
import com.braronia.model.GameInfo;
import com.braronia.util.DownloadTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * Application包含了当前的运行状态，其生命周期最长。
 */
public class MyApplication extends Application {
	/**
	 * Static and null until onServiceConnected sets it; getDlService returns it as it stands.
	 */
	public static IDownloadService myService = null;//下载服务
	private List<AppInfo> installAppList;
	private List<DownloadItem> list;

	/**
	 * Static, so every access through getCurrentGameItem and setCurrentGameItem shares one value.
	 */
	private static GameInfo currentGameItem = null;//单个游戏对象
	
	private WebView mWebView;
	
	public WebView getWebView() {
		return mWebView;
	}

	public void setWebView(WebView mWebView) {
		this.mWebView = mWebView;
	}

	private List activityList = new LinkedList();// 活动列表

	/**
	 * 添加Activity到容器中
	 */
	public void addActivity(Activity activity) {
		// Activities are compared by reference, so registering the same activity twice keeps a
		// single entry.
		for (int i=0;i<activityList.size();i++) {
			Activity act = (Activity) activityList.get(i);
			if(act == activity){
				return;
			}
		}
		activityList.add(activity);
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public void exit() {
		// Finishes the activities in the order they were registered.
		for (int i=0;i<activityList.size();i++) {
			Activity activity = (Activity) activityList.get(i);
			activity.finish();
		}
	}

	public GameInfo getCurrentGameItem() {
		return currentGameItem;
	}

	public void setCurrentGameItem(GameInfo currentGameItem) {
		MyApplication.currentGameItem = currentGameItem;
	}
	
	public IDownloadService getDlService() {
		return myService;
	}
	
	public ServiceConnection getServiceConnection() {
		return serviceConnection;
	}
	
	ImageLoader imageLoader = null;

	@Override
	public void onCreate() {
		imageLoader = ImageLoader.getInstance();
		initImageLoader(this.getApplicationContext());
		Intent startIntent = new Intent();
		startIntent.setClass(MyApplication.this, BraroniaService.class);
		// Starting the service as well as binding it keeps it running independently of the
		// binding.
		this.startService(startIntent);
		Intent bindIntent = new Intent(this, BraroniaService.class);
		this.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		// DownloadTracker gets its context and loads on a worker thread, so onCreate returns
		// before loading has finished.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DownloadTracker.getInstance().setContext(MyApplication.this);
				DownloadTracker.getInstance().load();
			}
			
		}).start();
		
		/*
		 * 友盟
		 */
		MobclickAgent.setDebugMode(true);

		super.onCreate();
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Turns the binder into an IDownloadService interface and stores it in the static
			// field.
			myService = DownloadServiceStub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	
	/**
	 * The display options are looked up by resID. Nothing is shown while imageLoader is null.
	 */
	public void display(String url, ImageView view, int resID) {
		if(imageLoader != null){
			imageLoader.displayImage(url, view, DisplayOptions.getInstance().getOptions(resID));
		}
	}
	
	public void initImageLoader(Context context) {
		// Holds only one cached size per image in memory, names disk cache files by MD5, processes
		// the newest requests first (LIFO) and writes debug logs.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(
						new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
	@Override
	public void onLowMemory() {
		System.out.println("内存紧张");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		// Releases the binding made in onCreate.
		this.unbindService(serviceConnection);
		super.onTerminate();
	}
}
