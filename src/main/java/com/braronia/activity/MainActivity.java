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
import com.umeng.a.a_2;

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

	private void checkUpdate() {
		JSONArray array = new JSONArray();
		String s = "";
		JSONObject ro = new JSONObject();
		try {
			ro.put("apkname", "com.braronia.activity");
			ro.put("apkver", VersionUtil.getVersionName(this));
			array.put(ro);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		HttpRequestTask task = new HttpRequestTask();
		// request id of the version check
		task.setRequestId(31);
		task.setCallback(this, this);
        try {
			s = URLEncoder.encode(array.toString(),"utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		task.setPostData(s);
		task.execute(new String[] { "http://api.gamebox.example/shouji/?type=apk" });
	}

	final void eventTJ(int index) {
		switch (index) {
		case 0:
			a_2.a(MainActivity.this, "TabhostClick", "单机");
			break;
		case 1:
			a_2.a(MainActivity.this, "TabhostClick", "网游");
			break;
		case 2:
			a_2.a(MainActivity.this, "TabhostClick", "主站");
			break;
		case 3:
			a_2.a(MainActivity.this, "TabhostClick", "分类");
			break;
		case 4:
			a_2.a(MainActivity.this, "TabhostClick", "管理");
			break;
		default:
		}
	}

	private boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (MyApplication) getApplication();
		mApplication.addActivity(this);
		a_2.b(this, "ApplicationTime");
		this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.main);
		boolean isrunning = isServiceRunning(this,
				"com.braronia.activity.PollingService");
		System.out.println(isrunning);
		if (isrunning == false) {
			Intent mintent = new Intent(this, PollingService.class);
			System.out.println("Main开启服务");
			startService(mintent);
		}
		DownloadDatabase.getInstance()
				.loadAppInfo(MainActivity.this);
		DownloadDatabase.databaseName = getString(R.string.THE_DATABASE_OF_DOWNLOAD_INFO);

		DownloadDatabase.downloadCount = DownloadDatabase
				.getAllDownloads().size();
		picImg = (ImageView) findViewById(R.id.MainAdImage);
		picImg.setVisibility(View.INVISIBLE);
		mApplication = (MyApplication) getApplication();
		mApplication.addActivity(this);
		IntiTabHost();
		Intent in = getIntent();
		if(in != null){
			String flag = in.getStringExtra("downmanage");
			if(flag != null){
				Intent intent = new Intent();
				intent.setClass(this, ManagerActivity.class);
				startActivity(intent);
			}
		}
		checkUpdate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dialog(this);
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
				SetViewImage();
			}
		}	
	}

	int GetBottonId(int id, boolean IsPress) {
		int DeId = R.drawable.tab_dj_button_press;
		switch (id) {
		case 0:
			DeId = IsPress ? R.drawable.tab_dj_button_press
					: R.drawable.tab_dj_button;
			break;
		case 1:
			DeId = IsPress ? R.drawable.tab_wy_button_press
					: R.drawable.tab_wy_button;
			break;
		case 2:
			DeId = IsPress ? R.drawable.tab_zz_button_press
					: R.drawable.tab_zz_button;
			break;
		case 3:
			DeId = IsPress ? R.drawable.tab_fl_button_press
					: R.drawable.tab_fl_button;
			break;
		case 4:
			DeId = IsPress ? R.drawable.tab_gl_button_press
					: R.drawable.tab_gl_button;
			break;
		default:
			DeId = IsPress ? R.drawable.tab_dj_button_press
					: R.drawable.tab_dj_button;
			break;
		}
		return DeId;
	}

	void IntiTabHost() {
		mTabHost = getTabHost();
		
		Intent intent = new Intent();
		intent.setClass(this, ConsoleGameActivity2.class);
		
		TabSpec spec = mTabHost.newTabSpec("layout2");
		ImageView imageview = new ImageView(this);
		imageview.setBackgroundResource(GetBottonId(0, false));
		spec.setIndicator(imageview);
		spec.setContent(intent);
		mTabHost.addTab(spec);

		Intent i = new Intent();
		i.setClass(this, NetGameActivity.class);
		TabSpec spec1 = mTabHost.newTabSpec("layout3");
		ImageView imageview1 = new ImageView(this);
		imageview1.setBackgroundResource(GetBottonId(1, false));
		spec1.setIndicator(imageview1);
		spec1.setContent(i);
		mTabHost.addTab(spec1);

		Intent j = new Intent();
		j.setClass(this, ZhuZhanActivity.class);
		TabSpec spec2 = mTabHost.newTabSpec("layout1");
		ImageView imageview2 = new ImageView(this);
		imageview2.setBackgroundColor(this.getResources().getColor(
				R.color.TransColor));
		imageview2.setBackgroundResource(GetBottonId(2, false));
		spec2.setIndicator(imageview2);
		spec2.setContent(j);
		mTabHost.addTab(spec2);

		Intent k = new Intent();
		k.setClass(this, PlayClassifyActivity.class);
		TabSpec spec3 = mTabHost.newTabSpec("layout4");
		ImageView imageview3 = new ImageView(this);
		imageview3.setBackgroundColor(this.getResources().getColor(
				R.color.TransColor));
		imageview3.setBackgroundResource(GetBottonId(3, false));
		spec3.setIndicator(imageview3);
		spec3.setContent(k);
		mTabHost.addTab(spec3);

		Intent k1 = new Intent();
		k1.setClass(this, PersonCenterActivity.class);
		TabSpec spec5 = mTabHost.newTabSpec("layout5");
		ImageView imageview5 = new ImageView(this);
		imageview5.setBackgroundResource(GetBottonId(4, false));
		spec5.setIndicator(imageview5);
		spec5.setContent(k1);
		mTabHost.addTab(spec5);
		mTabHost.setCurrentTab(2);
		mTabWidget = mTabHost.getTabWidget();
		for (int i1 = 0; i1 < mTabWidget.getChildCount(); i1++) {
			View imageView = mTabWidget.getChildAt(i1);
			if (mTabHost.getCurrentTab() == i1) {
				imageView.setBackgroundDrawable(getResources().getDrawable(
						GetBottonId(i1, true)));

			}
		}
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				for (int i = 0; i < mTabWidget.getChildCount(); i++) {
					View imageView = mTabWidget.getChildAt(i);
					if (mTabHost.getCurrentTab() == i) {
						eventTJ(i);
						imageView.setBackgroundDrawable(getResources()
								.getDrawable(GetBottonId(i, true)));

					} else {
						imageView
								.setBackgroundDrawable(getResources()
										.getDrawable(GetBottonId(i, false)));
					}
				}
			}
		});
	}

	@Override
	public void onResponse(HttpResponseData data, int requestId) {
		if (data.statusCode == 0 && data.parsedResult != null) {
			final SubMenuResponse smr = (SubMenuResponse) data.parsedResult;
			if (smr.items.size() > 0) {
				Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage(smr.items.get(0).description);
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
								GameInfo game = smr.items.get(0);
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

	void SetViewImage() {
		for (int i1 = 0; i1 < mTabWidget.getChildCount(); i1++) {
			View imageView = mTabWidget.getChildAt(i1);
			if (mTabHost.getCurrentTab() == i1) {
				imageView.setBackgroundDrawable(getResources().getDrawable(
						GetBottonId(i1, true)));

			} else {
				imageView.setBackgroundDrawable(getResources().getDrawable(
						GetBottonId(i1, false)));
			}
		}
	}

	protected void dialog(Context c) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);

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
