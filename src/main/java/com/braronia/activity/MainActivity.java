/*
 * Hosts the app's five-tab home screen, each tab backed by its own activity, and tracks which tab
 * is selected by swapping each tab's image between a pressed and a normal drawable. On creation it
 * registers with MyApplication, starts PollingService if that class name is not among the running
 * services, and loads the download records. It may then open ManagerActivity, and it posts a
 * version check whose reply can offer an update. A later intent carrying the "downmanage" extra
 * jumps to tab 4. The back key only opens an exit prompt, which finishes every activity registered
 * with MyApplication.
 */
package com.braronia.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;

import com.braronia.model.DownloadDatabase;
import com.braronia.model.GameInfo;
import com.braronia.model.SubMenuResponse;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.service.PollingService;
import com.braronia.util.AppUtils;
import com.braronia.util.VersionUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TabActivity implements ResponseListener {
	TabHost mTabHost;
	TabWidget mTabWidget;
	MyApplication mApplication;
	private ImageView picImg = null;

	/**
	 * Builds a JSON array with one object holding the package name and current version name,
	 * URL-encodes it as UTF-8 and posts it asynchronously. The reply comes back through onResponse
	 * on this activity. If a put fails the array is sent empty, and if encoding fails postData
	 * stays "".
	 */
	private void checkUpdate() {
		JSONArray array = new JSONArray();
		String postData = "";
		JSONObject apkInfo = new JSONObject();
		try {
			apkInfo.put("apkname", "com.braronia.activity");
			apkInfo.put("apkver", VersionUtil.getVersionName(this));
			array.put(apkInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpRequestTask task = new HttpRequestTask();
		// request id of the version check
		task.setRequestId(31);
		task.setCallback(this, this);
        try {
			postData = URLEncoder.encode(array.toString(),"utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		task.setPostData(postData);
		task.execute("http://api.gamebox.example/shouji/?type=apk");
	}

	/**
	 * Sends one analytics event per tab index 0 to 4, each with its own label; any other index
	 * sends nothing.
	 */
	final void trackTabClick(int index) {
		switch (index) {
		case 0:
			MobclickAgent.onEvent(MainActivity.this, "TabhostClick", "单机");
			break;
		case 1:
			MobclickAgent.onEvent(MainActivity.this, "TabhostClick", "网游");
			break;
		case 2:
			MobclickAgent.onEvent(MainActivity.this, "TabhostClick", "主站");
			break;
		case 3:
			MobclickAgent.onEvent(MainActivity.this, "TabhostClick", "分类");
			break;
		case 4:
			MobclickAgent.onEvent(MainActivity.this, "TabhostClick", "管理");
			break;
		default:
		}
	}

	/**
	 * Asks ActivityManager for at most 30 running services and compares each one's component class
	 * name exactly with className.
	 */
	private boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName()
					.equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * Order matters here: the download records are loaded before downloadCount is read from them,
	 * and initTabHost must run before onNewIntent or updateTabImages can use mTabHost and
	 * mTabWidget.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (MyApplication) getApplication();
		mApplication.addActivity(this);
		MobclickAgent.onEventBegin(this, "ApplicationTime");
		this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.main);
		boolean isRunning = isServiceRunning(this,
				"com.braronia.activity.PollingService");
		System.out.println(isRunning);
		if (isRunning == false) {
			Intent serviceIntent = new Intent(this, PollingService.class);
			System.out.println("Main开启服务");
			startService(serviceIntent);
		}
		DownloadDatabase.getInstance()
				.loadAppInfo(MainActivity.this);
		DownloadDatabase.databaseName = getString(R.string.THE_DATABASE_OF_DOWNLOAD_INFO);

		// downloadCount is the number of records getAllDownloads returns after loadAppInfo has
		// run.
		DownloadDatabase.downloadCount = DownloadDatabase
				.getAllDownloads().size();
		picImg = (ImageView) findViewById(R.id.MainAdImage);
		picImg.setVisibility(View.INVISIBLE);
		mApplication = (MyApplication) getApplication();
		mApplication.addActivity(this);
		initTabHost();
		Intent launchIntent = getIntent();
		// Any non-null "downmanage" extra, even an empty string, opens ManagerActivity on top of
		// the tabs.
		if(launchIntent != null){
			String flag = launchIntent.getStringExtra("downmanage");
			if(flag != null){
				Intent intent = new Intent();
				intent.setClass(this, ManagerActivity.class);
				startActivity(intent);
			}
		}
		// The version check is sent on every onCreate.
		checkUpdate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showExitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if(intent != null){
			String flag = intent.getStringExtra("downmanage");
			if(flag != null){
				mTabHost.setCurrentTab(4);
				updateTabImages();
			}
		}	
	}

	/**
	 * Picks a tab's pressed or normal image; for example (3, true) gives tab_fl_button_press.
	 * Indices outside 0 to 4 fall back to tab 0's images.
	 */
	int getTabDrawableId(int index, boolean isPressed) {
		int drawableId = R.drawable.tab_dj_button_press;
		switch (index) {
		case 0:
			drawableId = isPressed ? R.drawable.tab_dj_button_press
					: R.drawable.tab_dj_button;
			break;
		case 1:
			drawableId = isPressed ? R.drawable.tab_wy_button_press
					: R.drawable.tab_wy_button;
			break;
		case 2:
			drawableId = isPressed ? R.drawable.tab_zz_button_press
					: R.drawable.tab_zz_button;
			break;
		case 3:
			drawableId = isPressed ? R.drawable.tab_fl_button_press
					: R.drawable.tab_fl_button;
			break;
		case 4:
			drawableId = isPressed ? R.drawable.tab_gl_button_press
					: R.drawable.tab_gl_button;
			break;
		default:
			drawableId = isPressed ? R.drawable.tab_dj_button_press
					: R.drawable.tab_dj_button;
			break;
		}
		return drawableId;
	}

	/**
	 * Tabs are added in a fixed order: ConsoleGameActivity2, NetGameActivity, ZhuZhanActivity,
	 * PlayClassifyActivity, PersonCenterActivity. getTabDrawableId, trackTabClick and onNewIntent
	 * all rely on these index positions, not on the tags, and the tags do not follow index order
	 * (index 2 is "layout1").
	 */
	void initTabHost() {
		mTabHost = getTabHost();
		
		Intent consoleIntent = new Intent();
		consoleIntent.setClass(this, ConsoleGameActivity2.class);
		
		TabSpec consoleSpec = mTabHost.newTabSpec("layout2");
		ImageView consoleIndicator = new ImageView(this);
		consoleIndicator.setBackgroundResource(getTabDrawableId(0, false));
		consoleSpec.setIndicator(consoleIndicator);
		consoleSpec.setContent(consoleIntent);
		mTabHost.addTab(consoleSpec);

		Intent netGameIntent = new Intent();
		netGameIntent.setClass(this, NetGameActivity.class);
		TabSpec netGameSpec = mTabHost.newTabSpec("layout3");
		ImageView netGameIndicator = new ImageView(this);
		netGameIndicator.setBackgroundResource(getTabDrawableId(1, false));
		netGameSpec.setIndicator(netGameIndicator);
		netGameSpec.setContent(netGameIntent);
		mTabHost.addTab(netGameSpec);

		Intent zhuZhanIntent = new Intent();
		zhuZhanIntent.setClass(this, ZhuZhanActivity.class);
		TabSpec zhuZhanSpec = mTabHost.newTabSpec("layout1");
		ImageView zhuZhanIndicator = new ImageView(this);
		zhuZhanIndicator.setBackgroundColor(this.getResources().getColor(
				R.color.TransColor));
		zhuZhanIndicator.setBackgroundResource(getTabDrawableId(2, false));
		zhuZhanSpec.setIndicator(zhuZhanIndicator);
		zhuZhanSpec.setContent(zhuZhanIntent);
		mTabHost.addTab(zhuZhanSpec);

		Intent classifyIntent = new Intent();
		classifyIntent.setClass(this, PlayClassifyActivity.class);
		TabSpec classifySpec = mTabHost.newTabSpec("layout4");
		ImageView classifyIndicator = new ImageView(this);
		classifyIndicator.setBackgroundColor(this.getResources().getColor(
				R.color.TransColor));
		classifyIndicator.setBackgroundResource(getTabDrawableId(3, false));
		classifySpec.setIndicator(classifyIndicator);
		classifySpec.setContent(classifyIntent);
		mTabHost.addTab(classifySpec);

		Intent personCenterIntent = new Intent();
		personCenterIntent.setClass(this, PersonCenterActivity.class);
		TabSpec personCenterSpec = mTabHost.newTabSpec("layout5");
		ImageView personCenterIndicator = new ImageView(this);
		personCenterIndicator.setBackgroundResource(getTabDrawableId(4, false));
		personCenterSpec.setIndicator(personCenterIndicator);
		personCenterSpec.setContent(personCenterIntent);
		mTabHost.addTab(personCenterSpec);
		// Opens on tab 2. The listener is attached only afterwards, so this first selection sends
		// no analytics event, and the loop below marks its image as pressed by hand.
		mTabHost.setCurrentTab(2);
		mTabWidget = mTabHost.getTabWidget();
		for (int i = 0; i < mTabWidget.getChildCount(); i++) {
			View imageView = mTabWidget.getChildAt(i);
			if (mTabHost.getCurrentTab() == i) {
				imageView.setBackgroundDrawable(getResources().getDrawable(
						getTabDrawableId(i, true)));

			}
		}
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Redraws every tab image, pressed for the current tab and normal for the rest,
				// and logs an analytics event for the current tab only.
				for (int i = 0; i < mTabWidget.getChildCount(); i++) {
					View imageView = mTabWidget.getChildAt(i);
					if (mTabHost.getCurrentTab() == i) {
						trackTabClick(i);
						imageView.setBackgroundDrawable(getResources()
								.getDrawable(getTabDrawableId(i, true)));

					} else {
						imageView
								.setBackgroundDrawable(getResources()
										.getDrawable(getTabDrawableId(i, false)));
					}
				}
			}
		});
	}

	@Override
	public void onResponse(HttpResponseData data, int requestId) {
		if (data.statusCode == 0 && data.parsedResult != null) {
			final SubMenuResponse updateMenu = (SubMenuResponse) data.parsedResult;
			if (updateMenu.items.size() > 0) {
				Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage(updateMenu.items.get(0).description);
				builder.setTitle("发现新版本");
				builder.setPositiveButton("以后再说",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.setNegativeButton("现在更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								GameInfo game = updateMenu.items.get(0);
								// The download starts only when the first item has an androidDown
								// value, and it uses the download service held by MyApplication.
								if(game.androidDown != null){
									AppUtils.downloadTask(getApplicationContext(),
											game,mApplication.getDlService());
								}
							}

						});

				builder.create().show();
			}
		}
	}

	/**
	 * Redraws the tab images the same way as the tab-change listener, but sends no analytics
	 * event.
	 */
	void updateTabImages() {
		for (int i = 0; i < mTabWidget.getChildCount(); i++) {
			View imageView = mTabWidget.getChildAt(i);
			if (mTabHost.getCurrentTab() == i) {
				imageView.setBackgroundDrawable(getResources().getDrawable(
						getTabDrawableId(i, true)));

			} else {
				imageView.setBackgroundDrawable(getResources().getDrawable(
						getTabDrawableId(i, false)));
			}
		}
	}

	/**
	 * Confirming calls MyApplication.exit, which finishes every registered activity; cancelling
	 * only closes the dialog.
	 */
	protected void showExitDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage("确认退出\"游戏盒子\"吗？");
		builder.setTitle("退出提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mApplication.exit();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show(); // 生效
	}
}
