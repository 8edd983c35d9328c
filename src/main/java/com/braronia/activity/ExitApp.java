/*
 * Tracks the app's activities so they can all be closed together, and holds an application config
 * that the whole process shares through static fields. onCreate stores the instance that the
 * framework builds and sets up image loading.
 */
package com.braronia.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.a.a.b.e_2;

import java.util.LinkedList;
import java.util.List;

public class ExitApp extends Application {
	private static ExitApp instance;
	private List activities = new LinkedList();
	public static com.braronia.download.Downloader downloader = null;
	private static com.braronia.model.AppConfig appConfig=null;
	private ExitApp() {
	}

	/**
	 * Returns the instance stored by onCreate; only a call made before onCreate creates a separate
	 * object.
	 */
	public static ExitApp getInstance() {
		if (instance == null) {
			instance = new ExitApp();
		}
		return instance;
	}
	
	public static void setAppConfig(com.braronia.model.AppConfig appConfig){
		ExitApp.appConfig=appConfig;
	}
	
	public static com.braronia.model.AppConfig getAppConfig(){
		return appConfig;
	}

	public final void addActivity(Activity activity) {
		boolean isAdd = true;
		// Matches by reference, so adding one activity twice keeps it once.
		for (int i = 0; i < this.activities.size(); i++) {
			if (this.activities.get(i) == activity) {
				isAdd = false;
				break;
			}
		}
		if (isAdd) {
			this.activities.add(activity);
		}
	}

	public final void exitApp() {
		for (int i = 0; i < this.activities.size(); i++) {
			((Activity) this.activities.get(i)).finish();
		}
		// Runs after every registered activity is finished, in the order they were added.
		System.exit(0);
	}
	
	//以下是图片加载引用
	e_2 imageLoader = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance=this;
		
		imageLoader= e_2.a();
		// Create global configuration and initialize ImageLoader with it.
		Context context=getApplicationContext();
		com.a.a.b.f config = new com.a.a.b.g(context).a()
				.b()
				.a(new com.a.a.a.a.b.c())
				.a(com.a.a.b.a.e.LIFO)
				.c().d();
		e_2.a().a(config);
	}
	
}
