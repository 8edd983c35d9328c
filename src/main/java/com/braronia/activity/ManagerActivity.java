package com.braronia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braronia.adapter2.DownloadListAdapter;
import com.braronia.adapter2.OnDownloadActionListener;
import com.braronia.adapter2.OnItemActionListener;
import com.braronia.adapter2.UpdateListAdapter;
import com.braronia.download.IDownloadService;
import com.braronia.model.AppInfo;
import com.braronia.model.DownloadDatabase;
import com.braronia.model.DownloadItem;
import com.braronia.model.GameInfo;
import com.braronia.model.SubMenuResponse;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.util.AppUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏管理页
 */
public class ManagerActivity extends Activity implements OnItemActionListener,
		OnDownloadActionListener, ResponseListener {

	static int deleteindex = 0, currentindex = 0;

	DownloadListAdapter dadapter;
	UpdateListAdapter sadapter;

	ListView gamelistview;
	TextView nodt = null;
	int gameid = 0;

	IDownloadService myService = null;// 下载服务
	DownReceiver receiver = null;

	ArrayList<DownloadItem> hasdownlist = null; // 已下载的列表
	ArrayList<DownloadItem> downinglist = null; // 下载中的列表
	public ArrayList<AppInfo> softmanagerlist = null; // 软件管理的列表
	public ArrayList<AppInfo> waittingupdatelist = null; // 更新列表
	ArrayList<GameInfo> localsoftupdaelist = null; // 更新列表
	private MyApplication mApplication;
	TextView downing = null; // 下载中
	TextView hasdown = null; // 已下载
	TextView hasinstalled = null; // 已安装
	TextView waittingupdate = null; // 待更新

	RequestAppInfoAcsy rqinfoacsy = null;
	String unapppackge = null;

	ProgressBar waittingpb = null;
	RelativeLayout container = null;

	private ProgressDialog pd;

	private void CloseWaittingDialog() {
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}

	final void GetAppInfo() {
		softmanagerlist = AppUtils.getInstalledUserApps(this);
	}

	/**
	 * 把已安装应用的包名和版本拼成JSON数组
	 */
	final String GetAppListName() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < softmanagerlist.size(); i++) {
			AppInfo appinfo = softmanagerlist.get(i);
			JSONObject json = new JSONObject();
			try {
				json.put("apkname", appinfo.getPackageName());
				String version = appinfo.versionName;
				json.put("apkver", appinfo.versionName);
				array.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array.toString();
	}

	final void InitList() {
		switch (currentindex) {
		case 0:
		case 1:
			downinglist.clear();
			hasdownlist.clear();
			DownloadDatabase.getInstance();
			ArrayList<DownloadItem> getAllUsers = DownloadDatabase
					.getAllDownloads();
			for (int i = 0; i < getAllUsers.size(); i++) {
				if (getAllUsers.get(i).status == 0) {
					JustAndAdd(hasdownlist, getAllUsers.get(i));
				} else {
					JustAndAdd(downinglist, getAllUsers.get(i));
				}
			}
			if (downinglist.size() > 0) {
				DownloadDatabase.getInstance();
				DownloadDatabase.downloadCount = downinglist.size();
			}
			if (currentindex == 0) {
				if (downinglist.size() <= 0) {
					nodt.setVisibility(View.VISIBLE);
					if (dadapter != null) {
						dadapter.setData(downinglist, 0);
					} else {
						dadapter = new DownloadListAdapter(this, downinglist, 0);
					}

					gamelistview.setAdapter(dadapter);
					dadapter.notifyDataSetChanged();
					return;
				} else {
					nodt.setVisibility(View.INVISIBLE);
					if (dadapter != null) {
						dadapter.setData(downinglist, 0);
					} else {
						dadapter = new DownloadListAdapter(this, downinglist, 0);
					}
					dadapter.setListener(this);
				}
			} else {
				if (hasdownlist.size() <= 0) {
					nodt.setVisibility(View.VISIBLE);
					if (dadapter != null) {
						dadapter.setData(hasdownlist, 1);
					} else {
						dadapter = new DownloadListAdapter(this, hasdownlist, 1);
					}
					gamelistview.setAdapter(dadapter);
					dadapter.notifyDataSetChanged();
					return;
				} else {
					nodt.setVisibility(View.INVISIBLE);
					if (dadapter != null) {
						dadapter.setData(hasdownlist, 1);
					} else {
						dadapter = new DownloadListAdapter(this, hasdownlist, 1);
					}
					dadapter.setListener(this);
				}
			}
			gamelistview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							if (currentindex != 0) {
								if (hasdownlist != null && position >= 0) {
									if (hasdownlist.size() > 0
											&& hasdownlist.size() > position) {
										Intent intent = AppUtils
												.createInstallIntent(hasdownlist
														.get(position).fileName);
										startActivity(intent);
									}

								}
							}
						}
					});

			gamelistview
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {

							boolean flag = false;
							gameid = position;
							if (currentindex == 0) {
								dialog(downinglist.get(position).gameId,
										downinglist);
							} else {
								if (currentindex == 1) {
									dialog(hasdownlist.get(position).gameId,
											hasdownlist);
								} else {
									flag = true;
								}

							}
							return flag;
						}
					});

			gamelistview.setAdapter(dadapter);
			dadapter.notifyDataSetChanged();
			return;
		case 2:
			nodt.setVisibility(View.INVISIBLE);
			IntiLoacalSoft();
			break;
		case 3:
			if (waittingupdatelist == null) {
				waittingupdatelist = new ArrayList<AppInfo>();
				IntiRequest();
			} else {
				if (waittingupdatelist.size() <= 0) {
					nodt.setVisibility(View.VISIBLE);
					nodt.setText("没有待更新的游戏");
				} else {
					nodt.setVisibility(View.INVISIBLE);
				}
			}

			if (sadapter == null) {
				sadapter = new UpdateListAdapter(this, waittingupdatelist, 1);
				sadapter.setListener(this);
				gamelistview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								if (waittingupdatelist != null && position >= 0) {
									if (waittingupdatelist.size() > 0) {
									}
								}
							}
						});

				gamelistview.setAdapter(sadapter);
				sadapter.notifyDataSetChanged();
			} else {
				gamelistview.setAdapter(sadapter);
				sadapter.setData(waittingupdatelist);
				sadapter.notifyDataSetChanged();
			}

			return;
		}
	}

	private void Inti() {
		ImageView backbtn = (ImageView) findViewById(R.id.btn_back);
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		hasdown = (TextView) findViewById(R.id.tv_one);
		hasdown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowList();
				SetSelect(1);
				InitList();
				if (hasdownlist.size() <= 0) {
					nodt.setText("没有已下载的游戏");
					nodt.setVisibility(View.VISIBLE);
				} else {
					nodt.setVisibility(View.INVISIBLE);
				}
			}
		});

		downing = (TextView) findViewById(R.id.tv_two);
		downing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowList();
				SetSelect(0);
				InitList();
				if (downinglist.size() <= 0) {
					nodt.setText("没有在下载的游戏");
					nodt.setVisibility(View.VISIBLE);
				} else
					nodt.setVisibility(View.INVISIBLE);
			}
		});

		hasinstalled = (TextView) findViewById(R.id.tv_trhee);
		hasinstalled.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nodt.setVisibility(View.INVISIBLE);
				ShowWaitting();
				SetSelect(2);
				if (softmanagerlist.size() > 0) {
					InListData();
				} else {
					IntiLoacalSoft();
				}
			}
		});

		waittingupdate = (TextView) findViewById(R.id.tv_four);
		waittingupdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetSelect(3);
				if (waittingupdatelist == null) {
					waittingupdatelist = new ArrayList<AppInfo>();
					ShowWaitting();
					IntiRequest();
				} else {
					if (waittingupdatelist.size() <= 0) {
						nodt.setVisibility(View.VISIBLE);
						nodt.setText("没有待更新的游戏");
					} else
						nodt.setVisibility(View.INVISIBLE);
				}

				if (sadapter == null) {
					sadapter = new UpdateListAdapter(ManagerActivity.this,
							waittingupdatelist, 1);
					sadapter.setListener(ManagerActivity.this);
					gamelistview
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									if (waittingupdatelist != null
											&& position >= 0) {
										if (waittingupdatelist.size() > 0) {
										}
									}
								}
							});

					gamelistview.setAdapter(sadapter);
					sadapter.notifyDataSetChanged();
				} else {
					gamelistview.setAdapter(sadapter);
					sadapter.setData(waittingupdatelist);
				}
			}
		});
	}

	final void IntiRequest() {
		new RequestSoftUpgrate().execute(new String[] { "" });
	}

	private void IntiTop() {
		ImageView backbtn = (ImageView) findViewById(R.id.btn_back);
		TextView titletv = (TextView) findViewById(R.id.top_text_title);
		titletv.setVisibility(View.VISIBLE);
		titletv.setText("游戏管理");

		ImageView searchbtn = (ImageView) findViewById(R.id.btn_top_search);
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ManagerActivity.this, AboutWebView.class);
				startActivity(intent);
			}
		});

		searchbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ManagerActivity.this, MySearchActivity.class);
				startActivity(intent);

			}
		});
	}

	private void PushMsg(String msg) {
		AppUtils.showToast(this, msg);
	}

	final void SetSelect(int index) {
		currentindex = index;
		switch (index) {
		case 0:
			downing.setBackgroundResource(R.drawable.top_bar_bg2);
			hasdown.setBackgroundResource(R.drawable.top_tab_bg);
			waittingupdate.setBackgroundResource(R.drawable.top_tab_bg);
			hasinstalled.setBackgroundResource(R.drawable.top_tab_bg);
			break;
		case 1:
			downing.setBackgroundResource(R.drawable.top_tab_bg);
			hasdown.setBackgroundResource(R.drawable.top_bar_bg2);
			waittingupdate.setBackgroundResource(R.drawable.top_tab_bg);
			hasinstalled.setBackgroundResource(R.drawable.top_tab_bg);
			break;

		case 2:
			downing.setBackgroundResource(R.drawable.top_tab_bg);
			hasdown.setBackgroundResource(R.drawable.top_tab_bg);
			waittingupdate.setBackgroundResource(R.drawable.top_tab_bg);
			hasinstalled.setBackgroundResource(R.drawable.top_bar_bg2);
			break;
		case 3:
			downing.setBackgroundResource(R.drawable.top_tab_bg);
			hasdown.setBackgroundResource(R.drawable.top_tab_bg);
			waittingupdate.setBackgroundResource(R.drawable.top_bar_bg2);
			hasinstalled.setBackgroundResource(R.drawable.top_tab_bg);
			break;
		}
	}

	private void StartWaittingDialog(String findstr) {

		pd = ProgressDialog.show(ManagerActivity.this, "", findstr, false,
				true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
	}

	private String getPath(Context context) {
		String retstr = null;

		if (context != null
				&& Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {

			String dpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			StringBuilder sb = new StringBuilder(dpath);

			sb.append("/");
			DownloadDatabase.getInstance();
			sb.append(DownloadDatabase.databaseName);
			sb.append("/");
			dpath = sb.toString();
			File vf = new File(dpath);

			if (!vf.exists()) {
				vf.mkdirs();
			}
			retstr = vf.getAbsolutePath();
		}
		return retstr;
	}

	/**
	 * 删除下载的文件
	 * 
	 * @param index
	 */
	void DeleteFile(int index, ArrayList<DownloadItem> list) {
		DownloadItem item = list.get(index);
		try {
			MyApplication.myService.deleteTask(item.gameId, item.status);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		String pathstr = item.fileName;
		File file = new File(pathstr);
		if (file.exists() && file.isFile())
			file.delete();
	}

	protected void Dialog(String packgename, String appname) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认卸载" + appname + "吗？");
		builder.setTitle("卸载提示");
		unapppackge = packgename;
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UninstallerApp(unapppackge);
			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	void InListData() {
		if (currentindex == 2) {
			ShowList();
			sadapter = new UpdateListAdapter(ManagerActivity.this,
					softmanagerlist, 0);
			sadapter.setListener(ManagerActivity.this);
			gamelistview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							if (softmanagerlist != null && position >= 0) {
								if (softmanagerlist.size() > 0) {
								}
							}
						}
					});

			gamelistview.setAdapter(sadapter);
		}
	}

	/**
	 * 初始化本地已安装游戏数据
	 */
	public void IntiLoacalSoft() {
		rqinfoacsy = new RequestAppInfoAcsy();
		rqinfoacsy.execute(new String[] { "" });
	}

	/**
	 * 将游戏放入对应列表中
	 * 
	 * @param list
	 * @param downloaditem
	 */
	public void JustAndAdd(ArrayList<DownloadItem> list, DownloadItem downloaditem) {
		if (downloaditem.status == 0) {
			list.add(downloaditem);
		} else {
			list.add(downloaditem);
		}
	}

	@Override
	public void onClickDown(int pos, int index, String apkname) {

		if (index == 0) {
			if (softmanagerlist != null) {
				deleteindex = pos;
				if (pos >= 0 && pos < softmanagerlist.size()) {
					AppInfo appinfo = softmanagerlist.get(pos);
					Dialog(appinfo.getPackageName(), appinfo.getAppName());
				}
			}
		} else {
			if (!apkname.isEmpty()) {
				UpgrateAkpToNewVersion(apkname);
			}
		}
	}

	@Override
	public void onClickDown(int index, DownloadItem item) {

		if (currentindex == 0) {
			if (downinglist != null) {
				switch (item.status) {
				case 0:// 完成
					Intent intent = AppUtils
							.createInstallIntent(downinglist.get(index).fileName);
					startActivity(intent);
					break;
				case 1:// 下载中
					DownloadDatabase.getInstance();
					DownloadDatabase.updateProgress(item.gameId, item.fileSize,
							2);
					item.status = 2;
					myService = MyApplication.myService;
					try {
						myService.cancelTask(item.gameId, 2);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					break;
				case -1:// 下载错误
				case 2:// 暂停
					DownloadDatabase.getInstance();
					DownloadDatabase.updateProgress(item.gameId, item.fileSize,
							1);
					item.status = 1;
					myService = MyApplication.myService;
					try {
						myService.startTask(item.gameId, item.gameName,
								item.downUrl, item.fileName, item.version,
								item.iconUrl, item.fileSize, item.status,
								item.apkName);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		} else {
			if (hasdownlist != null && index >= 0) {
				if (hasdownlist.size() > 0 && hasdownlist.size() > index) {
					Intent intent = AppUtils
							.createInstallIntent(hasdownlist.get(index).fileName);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 开始升级请求
	 * 
	 * @param appList
	 */
	public void RequestSoftUpdate(String appList) {
		HttpRequestTask request = new HttpRequestTask();
		request.setRequestId(31);
		request.setCallback(this, this);
		String data = "";
		try {
			data = URLEncoder.encode(appList, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request.setPostData(data);
		request.execute(new String[] { "http://api.gameportal.example/shouji/?type=apk&imei="
				+ AppUtils.getDeviceId2(this) });
	}

	/**
	 * 接收网络请求回调
	 */
	@Override
	public void onResponse(HttpResponseData data, int requestId) {

		if (data.statusCode == 0) {
			if (data.parsedResult != null) {
				localsoftupdaelist = ((SubMenuResponse) data.parsedResult).items;
				if (localsoftupdaelist.size() > 0) {
					for (int i = 0; i < localsoftupdaelist.size(); i++) {
						for (int k = 0; k < softmanagerlist.size(); k++) {
							if (localsoftupdaelist.get(i).androidApkname
									.equals(softmanagerlist.get(k)
											.getPackageName())) {
								AppInfo info = softmanagerlist.get(k).copy();
								info.category = localsoftupdaelist.get(i).androidVer;
								info.upgradeStatus = true;
								info.remark = localsoftupdaelist.get(i).androidIcon;
								waittingupdatelist.add(info);
								break;
							}
						}

					}
					if (waittingupdatelist.size() > 0) {
						DownloadDatabase.getInstance();
						DownloadDatabase.downloadCount = waittingupdatelist
								.size();
					}

					if (currentindex == 3) {
						ShowList();
						nodt.setVisibility(View.INVISIBLE);
						sadapter = new UpdateListAdapter(ManagerActivity.this,
								waittingupdatelist, 1);
						sadapter.setListener(ManagerActivity.this);
						gamelistview.setAdapter(sadapter);
						sadapter.notifyDataSetChanged();
					}
					return;
				}
			}
			if (currentindex == 3) {
				ShowList();
				nodt.setText("没有待更新的游戏");
				nodt.setVisibility(View.VISIBLE);
			}
		} else {// 请求出错
			if (currentindex == 3) {
				ShowList();
				nodt.setText("更新游戏错误");
				nodt.setVisibility(View.VISIBLE);
			}

		}
	}

	void ShowList() {
		waittingpb.setVisibility(View.GONE);
		container.setVisibility(View.VISIBLE);
	}

	void ShowWaitting() {
		waittingpb.setVisibility(View.VISIBLE);
		container.setVisibility(View.GONE);
	}

	void UninstallerApp(String packagename) {
		AppUtils.uninstallApp(this, packagename);
		sadapter.removeItem(deleteindex);

	}

	/**
	 * 更新APK版本
	 */
	void UpgrateAkpToNewVersion(String packagename) {
		if (localsoftupdaelist != null) {
			if (localsoftupdaelist.size() > 0) {
				for (int i = 0; i < localsoftupdaelist.size(); i++) {
					if (localsoftupdaelist.get(i).androidApkname
							.equals(packagename)) {
						GameInfo info = localsoftupdaelist.get(i);
						if (info.androidDown != null) {
							AppUtils.downloadTask(getApplicationContext(),
									info, mApplication.getDlService());
						}
						break;
					}
				}
			}

		} else {
			Toast.makeText(this, "游戏更新错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 确认后删除下载的游戏
	 */
	protected void dialog(final String id, final ArrayList<DownloadItem> list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除下载游戏吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DeleteFile(gameid, list);
				DownloadDatabase.getInstance();
				DownloadDatabase.deleteById(id);
				dadapter.removeItem(gameid);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager);
		mApplication = (MyApplication) getApplication();
		receiver = new DownReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.braronia.download.basttest");
		registerReceiver(receiver, filter);

		DownloadDatabase.getInstance();
		DownloadDatabase.init(this);
		IntiTop();
		waittingpb = (ProgressBar) findViewById(R.id.pb_load_waitting);
		container = (RelativeLayout) findViewById(R.id.rl_containor);
		gamelistview = (ListView) findViewById(R.id.lvGameList);
		nodt = (TextView) findViewById(R.id.tv_nodata);
		hasdownlist = new ArrayList<DownloadItem>(1);// 已下载
		downinglist = new ArrayList<DownloadItem>(1);// 正在下载的列表
		softmanagerlist = new ArrayList<AppInfo>();// 软件管理的列表

		currentindex = 0;
		mApplication.addActivity(this);
		Inti();
	}

	/**
	 * 界面销毁之前
	 */
	@Override
	protected void onDestroy() {
		if (dadapter != null) {
			dadapter.releaseResources();
		}

		if (sadapter != null) {
			sadapter.releaseResources();
		}

		super.onDestroy();

		unregisterReceiver(receiver);

	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this); // 友盟 统计
	}

	/**
	 * 恢复
	 */
	@Override
	protected void onResume() {
		InitList();
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	/**
	 * 广播
	 */
	class DownReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();
			String gameid = bundle.getString("gameid");

			String msgtype = bundle.getString("downmsgtype");

			if (msgtype.equals("downerr")) {
				if (dadapter != null)
					dadapter.updateStatus(gameid, -1);
				return;
			} else if (msgtype.equals("progress")) {
				int cur_prgcs = bundle.getInt("currentprogress");
				int hsds = bundle.getInt("hasdownsize");
				String speeds = bundle.getString("speeds");
				if (dadapter != null) {
					dadapter.updateProgress(gameid, cur_prgcs, speeds);
				}
			} else if (msgtype.equals("downfinished")) {
				DownloadItem temp = null;
				if (downinglist != null) {
					for (int i = 0; i < downinglist.size(); i++) {
						if (downinglist.get(i).gameId.equals(gameid)) {
							temp = downinglist.get(i);
							downinglist.remove(i);
							break;
						}
					}
				}
				if (temp != null) {
					temp.status = 0;
					if (hasdownlist != null)
						hasdownlist.add(temp);
				}
				if (dadapter != null) {
					dadapter.notifyDataSetChanged();
				}
				return;
			} else if (msgtype.equals("fileinfo")) {
				if (dadapter != null) {
					int fs = bundle.getInt("filesize");
					dadapter.updateSize(gameid);
				}

			} else if (msgtype.equals("pause")) {

				if (dadapter != null) {
					dadapter.updateStatus(gameid, 2);
				}
			}
		}
	}

	/**
	 * 请求游戏更新
	 * 
	 */
	public class RequestSoftUpgrate extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String applist = "";
			try {
				if (softmanagerlist.size() <= 0) {
					GetAppInfo();
				}
				applist = GetAppListName();
			} catch (Exception ex) {

			}
			return applist;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!result.isEmpty()) {
				RequestSoftUpdate(result);
			}
		}

		@Override
		protected void onPreExecute() {
		};

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * 这里的Integer参数对应AsyncTask中的第二个参数 在doInBackground方法当中，，每次调用publishProgress
		 * 方法都会触发onProgressUpdate执行 onProgressUpdate是在UI线程中执行
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		private void swtich() {
		}

	}

	/**
	 * 加载游戏数据
	 * 
	 * 
	 */
	public class RequestAppInfoAcsy extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			// 执行一些比较耗时的操作
			GetAppInfo();
			return "appinfo";
		}

		@Override
		protected void onPostExecute(String result) {
			InListData();
		}

		@Override
		protected void onPreExecute() {
		};

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * 这里的Integer参数对应AsyncTask中的第二个参数 在doInBackground方法当中，，每次调用publishProgress
		 * 方法都会触发onProgressUpdate执行 onProgressUpdate是在UI线程中执行
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		private void swtich() {
		}
	}

}
