/*
 * Game management screen with four tabs over one ListView: downloading (0), downloaded (1),
 * installed apps (2) and apps waiting for an update (3), with the static currentIndex recording
 * which tab is shown. The two download tabs are rebuilt from DownloadDatabase on each initList
 * call. DownReceiver keeps them current by passing progress, error, pause and finish broadcasts to
 * the adapter and by moving finished items between the two lists. The installed tab fills
 * installedAppList on a background task. The update tab serializes that list to JSON, posts it to
 * the server and, in onResponse, keeps the installed apps the server lists. Row buttons call back
 * through onClickDown to pause, resume, install, uninstall or start an upgrade download through
 * the download service.
 */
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

	/**
	 * Static, so one value is shared by every instance and kept across activity recreation, which
	 * is why onCreate resets currentIndex to 0. deleteIndex holds the installed-list row chosen
	 * for uninstall until the dialog is confirmed.
	 */
	static int deleteIndex = 0, currentIndex = 0;

	/**
	 * downloadAdapter serves tabs 0 and 1; updateAdapter serves tabs 2 and 3, built in mode 0 for
	 * installed apps and mode 1 for updates.
	 */
	DownloadListAdapter downloadAdapter;
	UpdateListAdapter updateAdapter;

	ListView gameListView;
	TextView noDataText = null;
	/**
	 * Row index from the last long click, read later when the delete dialog is confirmed.
	 */
	int longClickPosition = 0;

	IDownloadService myService = null;// 下载服务
	DownReceiver receiver = null;

	ArrayList<DownloadItem> downloadedList = null; // 已下载的列表
	ArrayList<DownloadItem> downloadingList = null; // 下载中的列表
	public ArrayList<AppInfo> installedAppList = null; // 软件管理的列表
	public ArrayList<AppInfo> waitingUpdateList = null; // 更新列表
	/**
	 * Set by onResponse from the server reply; upgradeApkToNewVersion looks up download data here.
	 */
	ArrayList<GameInfo> updateGameList = null; // 更新列表
	private MyApplication mApplication;
	TextView downloadingTab = null; // 下载中
	TextView downloadedTab = null; // 已下载
	TextView installedTab = null; // 已安装
	TextView waitingUpdateTab = null; // 待更新

	RequestAppInfoAsync appInfoTask = null;
	/**
	 * Package of the most recent uninstall dialog; the confirm handler reads this field when
	 * clicked.
	 */
	String uninstallPackage = null;

	ProgressBar waitingProgressBar = null;
	RelativeLayout container = null;

	private ProgressDialog progressDialog;

	/**
	 * Nulls the field after dismissing, so a second call does nothing.
	 */
	private void closeWaitingDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Called from both background tasks; replaces installedAppList with a fresh list of user apps.
	 */
	final void getAppInfo() {
		installedAppList = AppUtils.getInstalledUserApps(this);
	}

	/**
	 * 把已安装应用的包名和版本拼成JSON数组
	 */
	final String getAppListJson() {
		// Example: one app with package p and version 1.0 gives [{"apkname":"p","apkver":"1.0"}].
		// An app whose put throws is left out and the loop goes on.
		JSONArray array = new JSONArray();
		for (int i = 0; i < installedAppList.size(); i++) {
			AppInfo appInfo = installedAppList.get(i);
			JSONObject json = new JSONObject();
			try {
				json.put("apkname", appInfo.getPackageName());
				json.put("apkver", appInfo.versionName);
				array.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array.toString();
	}

	/**
	 * Rebuilds the list for currentIndex. Tabs 0 and 1 reload from the database and bind
	 * downloadAdapter, tab 2 starts the installed-app load, and tab 3 starts or reuses the update
	 * check.
	 */
	final void initList() {
		switch (currentIndex) {
		case 0:
		case 1:
			// Both download lists are rebuilt from the database on each call, so changes made
			// while the screen was away show up on resume.
			downloadingList.clear();
			downloadedList.clear();
			DownloadDatabase.getInstance();
			ArrayList<DownloadItem> allDownloads = DownloadDatabase
					.getAllDownloads();
			for (int i = 0; i < allDownloads.size(); i++) {
				// Status 0 marks a finished download; every other status (1 downloading, 2 paused,
				// -1 error, as used in onClickDown and DownReceiver) goes to the downloading list.
				if (allDownloads.get(i).status == 0) {
					addToList(downloadedList, allDownloads.get(i));
				} else {
					addToList(downloadingList, allDownloads.get(i));
				}
			}
			// The shared count is only written when something is downloading, so an empty list
			// leaves the previous value in place.
			if (downloadingList.size() > 0) {
				DownloadDatabase.getInstance();
				DownloadDatabase.downloadCount = downloadingList.size();
			}
			if (currentIndex == 0) {
				// With no rows the adapter is still bound so the list empties, and the method
				// returns before any click handlers are attached.
				if (downloadingList.size() <= 0) {
					noDataText.setVisibility(View.VISIBLE);
					if (downloadAdapter != null) {
						downloadAdapter.setData(downloadingList, 0);
					} else {
						downloadAdapter = new DownloadListAdapter(this, downloadingList, 0);
					}

					gameListView.setAdapter(downloadAdapter);
					downloadAdapter.notifyDataSetChanged();
					return;
				} else {
					noDataText.setVisibility(View.INVISIBLE);
					if (downloadAdapter != null) {
						downloadAdapter.setData(downloadingList, 0);
					} else {
						downloadAdapter = new DownloadListAdapter(this, downloadingList, 0);
					}
					downloadAdapter.setListener(this);
				}
			} else {
				if (downloadedList.size() <= 0) {
					noDataText.setVisibility(View.VISIBLE);
					if (downloadAdapter != null) {
						downloadAdapter.setData(downloadedList, 1);
					} else {
						downloadAdapter = new DownloadListAdapter(this, downloadedList, 1);
					}
					gameListView.setAdapter(downloadAdapter);
					downloadAdapter.notifyDataSetChanged();
					return;
				} else {
					noDataText.setVisibility(View.INVISIBLE);
					if (downloadAdapter != null) {
						downloadAdapter.setData(downloadedList, 1);
					} else {
						downloadAdapter = new DownloadListAdapter(this, downloadedList, 1);
					}
					downloadAdapter.setListener(this);
				}
			}
			gameListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Tapping a row installs it only on the downloaded tab; the bounds
							// check guards against a list that shrank since it was drawn.
							if (currentIndex != 0) {
								if (downloadedList != null && position >= 0) {
									if (downloadedList.size() > 0
											&& downloadedList.size() > position) {
										Intent intent = AppUtils
												.createInstallIntent(downloadedList
														.get(position).fileName);
										startActivity(intent);
									}

								}
							}
						}
					});

			gameListView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Returns false after showing the dialog on tabs 0 and 1, leaving the
							// event unconsumed, and true on any other tab.
							boolean flag = false;
							// Stored for the dialog's confirm handler, which deletes by this
							// position.
							longClickPosition = position;
							if (currentIndex == 0) {
								showDeleteDialog(downloadingList.get(position).gameId,
										downloadingList);
							} else {
								if (currentIndex == 1) {
									showDeleteDialog(downloadedList.get(position).gameId,
											downloadedList);
								} else {
									flag = true;
								}

							}
							return flag;
						}
					});

			gameListView.setAdapter(downloadAdapter);
			downloadAdapter.notifyDataSetChanged();
			return;
		case 2:
			// Tab 2 reloads installed apps in the background on every call; showInstalledList
			// binds them when the load ends.
			noDataText.setVisibility(View.INVISIBLE);
			initLocalApps();
			break;
		case 3:
			// A null list means the update check has never run; it is created before the request
			// so onResponse has a list to fill.
			if (waitingUpdateList == null) {
				waitingUpdateList = new ArrayList<AppInfo>();
				initRequest();
			} else {
				if (waitingUpdateList.size() <= 0) {
					noDataText.setVisibility(View.VISIBLE);
					noDataText.setText("没有待更新的游戏");
				} else {
					noDataText.setVisibility(View.INVISIBLE);
				}
			}

			// The update adapter is created once; later calls rebind it and hand it the current
			// list.
			if (updateAdapter == null) {
				updateAdapter = new UpdateListAdapter(this, waitingUpdateList, 1);
				updateAdapter.setListener(this);
				gameListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								if (waitingUpdateList != null && position >= 0) {
									if (waitingUpdateList.size() > 0) {
									}
								}
							}
						});

				gameListView.setAdapter(updateAdapter);
				updateAdapter.notifyDataSetChanged();
			} else {
				gameListView.setAdapter(updateAdapter);
				updateAdapter.setData(waitingUpdateList);
				updateAdapter.notifyDataSetChanged();
			}

			return;
		}
	}

	/**
	 * Wires the back button and the four tabs. Each tab calls setSelectedTab first, so
	 * currentIndex is set before the list is built. This runs after initTop, so the back button
	 * ends up with this finish listener instead of initTop's.
	 */
	private void init() {
		ImageView backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		downloadedTab = (TextView) findViewById(R.id.tv_one);
		downloadedTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showList();
				setSelectedTab(1);
				initList();
				// initList already sets visibility; this also sets the message text, which
				// initList does not set for the download tabs.
				if (downloadedList.size() <= 0) {
					noDataText.setText("没有已下载的游戏");
					noDataText.setVisibility(View.VISIBLE);
				} else {
					noDataText.setVisibility(View.INVISIBLE);
				}
			}
		});

		downloadingTab = (TextView) findViewById(R.id.tv_two);
		downloadingTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showList();
				setSelectedTab(0);
				initList();
				if (downloadingList.size() <= 0) {
					noDataText.setText("没有在下载的游戏");
					noDataText.setVisibility(View.VISIBLE);
				} else
					noDataText.setVisibility(View.INVISIBLE);
			}
		});

		installedTab = (TextView) findViewById(R.id.tv_trhee);
		installedTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noDataText.setVisibility(View.INVISIBLE);
				// The spinner stays up until showInstalledList calls showList, either at once when
				// apps are cached or after the background load.
				showWaiting();
				setSelectedTab(2);
				if (installedAppList.size() > 0) {
					showInstalledList();
				} else {
					initLocalApps();
				}
			}
		});

		waitingUpdateTab = (TextView) findViewById(R.id.tv_four);
		waitingUpdateTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelectedTab(3);
				// Same flow as initList case 3, but it also shows the spinner while the first
				// request runs; onResponse hides it.
				if (waitingUpdateList == null) {
					waitingUpdateList = new ArrayList<AppInfo>();
					showWaiting();
					initRequest();
				} else {
					if (waitingUpdateList.size() <= 0) {
						noDataText.setVisibility(View.VISIBLE);
						noDataText.setText("没有待更新的游戏");
					} else
						noDataText.setVisibility(View.INVISIBLE);
				}

				if (updateAdapter == null) {
					updateAdapter = new UpdateListAdapter(ManagerActivity.this,
							waitingUpdateList, 1);
					updateAdapter.setListener(ManagerActivity.this);
					gameListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									if (waitingUpdateList != null
											&& position >= 0) {
										if (waitingUpdateList.size() > 0) {
										}
									}
								}
							});

					gameListView.setAdapter(updateAdapter);
					updateAdapter.notifyDataSetChanged();
				} else {
					gameListView.setAdapter(updateAdapter);
					updateAdapter.setData(waitingUpdateList);
				}
			}
		});
	}

	/**
	 * Starts the update check: a background task builds the app JSON and, if it is not empty,
	 * sends it through requestSoftUpdate.
	 */
	final void initRequest() {
		new RequestSoftUpgrade().execute("");
	}

	/**
	 * Sets the title and the top bar buttons: back opens AboutWebView and search opens
	 * MySearchActivity, until init replaces the back listener.
	 */
	private void initTop() {
		ImageView backButton = (ImageView) findViewById(R.id.btn_back);
		TextView titleText = (TextView) findViewById(R.id.top_text_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("游戏管理");

		ImageView searchButton = (ImageView) findViewById(R.id.btn_top_search);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ManagerActivity.this, AboutWebView.class);
				startActivity(intent);
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ManagerActivity.this, MySearchActivity.class);
				startActivity(intent);

			}
		});
	}

	private void showToast(String msg) {
		AppUtils.showToast(this, msg);
	}

	/**
	 * Records the tab and highlights it with top_bar_bg2 while the other three use top_tab_bg; an
	 * index outside 0 to 3 only changes currentIndex.
	 */
	final void setSelectedTab(int index) {
		currentIndex = index;
		switch (index) {
		case 0:
			downloadingTab.setBackgroundResource(R.drawable.top_bar_bg2);
			downloadedTab.setBackgroundResource(R.drawable.top_tab_bg);
			waitingUpdateTab.setBackgroundResource(R.drawable.top_tab_bg);
			installedTab.setBackgroundResource(R.drawable.top_tab_bg);
			break;
		case 1:
			downloadingTab.setBackgroundResource(R.drawable.top_tab_bg);
			downloadedTab.setBackgroundResource(R.drawable.top_bar_bg2);
			waitingUpdateTab.setBackgroundResource(R.drawable.top_tab_bg);
			installedTab.setBackgroundResource(R.drawable.top_tab_bg);
			break;

		case 2:
			downloadingTab.setBackgroundResource(R.drawable.top_tab_bg);
			downloadedTab.setBackgroundResource(R.drawable.top_tab_bg);
			waitingUpdateTab.setBackgroundResource(R.drawable.top_tab_bg);
			installedTab.setBackgroundResource(R.drawable.top_bar_bg2);
			break;
		case 3:
			downloadingTab.setBackgroundResource(R.drawable.top_tab_bg);
			downloadedTab.setBackgroundResource(R.drawable.top_tab_bg);
			waitingUpdateTab.setBackgroundResource(R.drawable.top_bar_bg2);
			installedTab.setBackgroundResource(R.drawable.top_tab_bg);
			break;
		}
	}

	/**
	 * Shows a cancelable spinner dialog with an empty title; cancelling only closes it, and
	 * closeWaitingDialog dismisses it.
	 */
	private void startWaitingDialog(String message) {

		progressDialog = ProgressDialog.show(ManagerActivity.this, "", message, false,
				true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
	}

	/**
	 * Returns the absolute path of a folder named after DownloadDatabase.databaseName on external
	 * storage and creates it if missing; returns null when context is null or storage is not
	 * mounted.
	 */
	private String getPath(Context context) {
		String path = null;

		if (context != null
				&& Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {

			String dirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			StringBuilder sb = new StringBuilder(dirPath);

			sb.append("/");
			DownloadDatabase.getInstance();
			sb.append(DownloadDatabase.databaseName);
			sb.append("/");
			dirPath = sb.toString();
			File dir = new File(dirPath);

			if (!dir.exists()) {
				dir.mkdirs();
			}
			path = dir.getAbsolutePath();
		}
		return path;
	}

	/**
	 * 删除下载的文件
	 * 
	 * @param index
	 */
	void deleteDownloadedFile(int index, ArrayList<DownloadItem> list) {
		// The service task is removed first; a RemoteException is only logged, and the file is
		// still deleted.
		DownloadItem item = list.get(index);
		try {
			MyApplication.myService.deleteTask(item.gameId, item.status);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// The file is deleted only if it exists and is a regular file, so a missing path or a
		// directory is skipped.
		String path = item.fileName;
		File file = new File(path);
		if (file.exists() && file.isFile())
			file.delete();
	}

	protected void showUninstallDialog(String packageName, String appName) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认卸载" + appName + "吗？");
		builder.setTitle("卸载提示");
		// Saved in a field, so the confirm handler uninstalls whatever package this field holds
		// when it is clicked.
		uninstallPackage = packageName;
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				uninstallApp(uninstallPackage);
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

	/**
	 * Binds installed apps in adapter mode 0 only while tab 2 is still current, so a load that
	 * finishes after the user switched tabs leaves the screen alone; a new adapter is built on
	 * each call.
	 */
	void showInstalledList() {
		if (currentIndex == 2) {
			showList();
			updateAdapter = new UpdateListAdapter(ManagerActivity.this,
					installedAppList, 0);
			updateAdapter.setListener(ManagerActivity.this);
			gameListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							if (installedAppList != null && position >= 0) {
								if (installedAppList.size() > 0) {
								}
							}
						}
					});

			gameListView.setAdapter(updateAdapter);
		}
	}

	/**
	 * 初始化本地已安装游戏数据
	 */
	public void initLocalApps() {
		appInfoTask = new RequestAppInfoAsync();
		appInfoTask.execute("");
	}

	/**
	 * 将游戏放入对应列表中
	 * 
	 * @param list
	 * @param downloadItem
	 */
	public void addToList(ArrayList<DownloadItem> list, DownloadItem downloadItem) {
		// The item is appended to the list it is given whatever its status; initList chooses the
		// list.
		if (downloadItem.status == 0) {
			list.add(downloadItem);
		} else {
			list.add(downloadItem);
		}
	}

	/**
	 * Button handler for update adapter rows. Index 0 is the installed-apps mode and asks to
	 * uninstall row pos; any other index starts an upgrade for the package apkname.
	 */
	@Override
	public void onClickDown(int pos, int index, String apkname) {

		if (index == 0) {
			if (installedAppList != null) {
				// Kept for uninstallApp, which removes this row once the user confirms.
				deleteIndex = pos;
				if (pos >= 0 && pos < installedAppList.size()) {
					AppInfo appInfo = installedAppList.get(pos);
					showUninstallDialog(appInfo.getPackageName(), appInfo.getAppName());
				}
			}
		} else {
			if (!apkname.isEmpty()) {
				upgradeApkToNewVersion(apkname);
			}
		}
	}

	/**
	 * Button handler for download rows. On tab 0 it acts on the item's status: 0 installs, 1
	 * pauses, and -1 or 2 resumes. On other tabs it installs the file at index if index is in
	 * range.
	 */
	@Override
	public void onClickDown(int index, DownloadItem item) {

		if (currentIndex == 0) {
			if (downloadingList != null) {
				switch (item.status) {
				case 0:// 完成
					Intent intent = AppUtils
							.createInstallIntent(downloadingList.get(index).fileName);
					startActivity(intent);
					break;
				case 1:// 下载中
					// The database and the item are set to paused before the service is told, so
					// the stored state changes even if the remote call fails.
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
					// Resume writes status 1 first, then passes that status to startTask along
					// with every field needed to restart the download.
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
			if (downloadedList != null && index >= 0) {
				if (downloadedList.size() > 0 && downloadedList.size() > index) {
					Intent intent = AppUtils
							.createInstallIntent(downloadedList.get(index).fileName);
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
	public void requestSoftUpdate(String appList) {
		HttpRequestTask request = new HttpRequestTask();
		// The request id comes back to onResponse as requestId, which onResponse does not check.
		request.setRequestId(31);
		request.setCallback(this, this);
		String data = "";
		try {
			// The JSON is URL-encoded as UTF-8 for the POST body; if encoding throws, an empty
			// body is sent.
			data = URLEncoder.encode(appList, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request.setPostData(data);
		// The device id from AppUtils.getDeviceId2 goes in the query string.
		request.execute("http://api.gameportal.example/shouji/?type=apk&imei="
				+ AppUtils.getDeviceId2(this));
	}

	/**
	 * 接收网络请求回调
	 */
	@Override
	public void onResponse(HttpResponseData data, int requestId) {

		// Status 0 means success. For each game the server returns, the first installed app with
		// the same package name is copied into waitingUpdateList, with the new version in
		// category, the icon in remark and upgradeStatus set. Example: server games for packages a
		// and b, with installed apps b and c, give one entry for b.
		if (data.statusCode == 0) {
			if (data.parsedResult != null) {
				updateGameList = ((SubMenuResponse) data.parsedResult).items;
				if (updateGameList.size() > 0) {
					for (int i = 0; i < updateGameList.size(); i++) {
						for (int k = 0; k < installedAppList.size(); k++) {
							if (updateGameList.get(i).androidApkname
									.equals(installedAppList.get(k)
											.getPackageName())) {
								AppInfo info = installedAppList.get(k).copy();
								info.category = updateGameList.get(i).androidVer;
								info.upgradeStatus = true;
								info.remark = updateGameList.get(i).androidIcon;
								waitingUpdateList.add(info);
								break;
							}
						}

					}
					if (waitingUpdateList.size() > 0) {
						DownloadDatabase.getInstance();
						// Overwrites the same shared count that initList sets from the downloading
						// list.
						DownloadDatabase.downloadCount = waitingUpdateList
								.size();
					}

					// The list is shown only if the user is still on tab 3; otherwise the filled
					// list is used the next time the tab opens.
					if (currentIndex == 3) {
						showList();
						noDataText.setVisibility(View.INVISIBLE);
						updateAdapter = new UpdateListAdapter(ManagerActivity.this,
								waitingUpdateList, 1);
						updateAdapter.setListener(ManagerActivity.this);
						gameListView.setAdapter(updateAdapter);
						updateAdapter.notifyDataSetChanged();
					}
					return;
				}
			}
			// Reached when a successful reply has no parsed result or an empty item list.
			if (currentIndex == 3) {
				showList();
				noDataText.setText("没有待更新的游戏");
				noDataText.setVisibility(View.VISIBLE);
			}
		} else {// 请求出错
			if (currentIndex == 3) {
				showList();
				noDataText.setText("更新游戏错误");
				noDataText.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Hides the spinner and shows the list container; showWaiting does the reverse.
	 */
	void showList() {
		waitingProgressBar.setVisibility(View.GONE);
		container.setVisibility(View.VISIBLE);
	}

	void showWaiting() {
		waitingProgressBar.setVisibility(View.VISIBLE);
		container.setVisibility(View.GONE);
	}

	/**
	 * Starts the uninstall through AppUtils and removes row deleteIndex at once, without waiting
	 * for the uninstall to finish.
	 */
	void uninstallApp(String packageName) {
		AppUtils.uninstallApp(this, packageName);
		updateAdapter.removeItem(deleteIndex);

	}

	/**
	 * 更新APK版本
	 */
	void upgradeApkToNewVersion(String packageName) {
		// Downloads the first update entry whose package matches. An entry without androidDown is
		// skipped with no message, and a null update list (no server reply yet) gives a toast.
		if (updateGameList != null) {
			if (updateGameList.size() > 0) {
				for (int i = 0; i < updateGameList.size(); i++) {
					if (updateGameList.get(i).androidApkname
							.equals(packageName)) {
						GameInfo info = updateGameList.get(i);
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
	protected void showDeleteDialog(final String id, final ArrayList<DownloadItem> list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除下载游戏吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removes the service task and file, then the database row, then the adapter row.
				// The position comes from longClickPosition at confirm time, while id and list
				// were captured when the dialog opened.
				deleteDownloadedFile(longClickPosition, list);
				DownloadDatabase.getInstance();
				DownloadDatabase.deleteById(id);
				downloadAdapter.removeItem(longClickPosition);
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
		// The receiver and the database are set up before anything reads them. The lists are
		// created here because initList, run from onResume right after, clears and fills them.
		receiver = new DownReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.braronia.download.basttest");
		registerReceiver(receiver, filter);

		DownloadDatabase.getInstance();
		DownloadDatabase.init(this);
		initTop();
		waitingProgressBar = (ProgressBar) findViewById(R.id.pb_load_waitting);
		container = (RelativeLayout) findViewById(R.id.rl_containor);
		gameListView = (ListView) findViewById(R.id.lvGameList);
		noDataText = (TextView) findViewById(R.id.tv_nodata);
		downloadedList = new ArrayList<DownloadItem>(1);// 已下载
		downloadingList = new ArrayList<DownloadItem>(1);// 正在下载的列表
		installedAppList = new ArrayList<AppInfo>();// 软件管理的列表

		// Reset because currentIndex is static and may still hold the tab of an earlier instance.
		currentIndex = 0;
		mApplication.addActivity(this);
		init();
	}

	/**
	 * 界面销毁之前
	 */
	@Override
	protected void onDestroy() {
		// The adapters release their resources before super.onDestroy, and the receiver registered
		// in onCreate is unregistered last.
		if (downloadAdapter != null) {
			downloadAdapter.releaseResources();
		}

		if (updateAdapter != null) {
			updateAdapter.releaseResources();
		}

		super.onDestroy();

		unregisterReceiver(receiver);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to the analytics library; onResume reports the matching resume.
		com.umeng.analytics.MobclickAgent.onPause(this); // 友盟 统计
	}

	/**
	 * 恢复
	 */
	@Override
	protected void onResume() {
		// The current tab's list is rebuilt before super.onResume, so returning to the screen
		// shows fresh download state.
		initList();
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	/**
	 * 广播
	 */
	class DownReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Each broadcast carries gameid and downmsgtype; the type picks one of five updates,
			// and any other type is ignored. Status values match onClickDown: -1 error, 2 paused,
			// 0 finished.
			Bundle bundle = intent.getExtras();
			String gameId = bundle.getString("gameid");

			String msgType = bundle.getString("downmsgtype");

			if (msgType.equals("downerr")) {
				if (downloadAdapter != null)
					downloadAdapter.updateStatus(gameId, -1);
				return;
			} else if (msgType.equals("progress")) {
				int currentProgress = bundle.getInt("currentprogress");
				String speeds = bundle.getString("speeds");
				if (downloadAdapter != null) {
					downloadAdapter.updateProgress(gameId, currentProgress, speeds);
				}
			} else if (msgType.equals("downfinished")) {
				// Moves the first downloading item with a matching id to the downloaded list with
				// status 0; the adapter is refreshed even if no item matched.
				DownloadItem finished = null;
				if (downloadingList != null) {
					for (int i = 0; i < downloadingList.size(); i++) {
						if (downloadingList.get(i).gameId.equals(gameId)) {
							finished = downloadingList.get(i);
							downloadingList.remove(i);
							break;
						}
					}
				}
				if (finished != null) {
					finished.status = 0;
					if (downloadedList != null)
						downloadedList.add(finished);
				}
				if (downloadAdapter != null) {
					downloadAdapter.notifyDataSetChanged();
				}
				return;
			} else if (msgType.equals("fileinfo")) {
				if (downloadAdapter != null) {
					int fileSize = bundle.getInt("filesize");
					downloadAdapter.updateSize(gameId);
				}

			} else if (msgType.equals("pause")) {

				if (downloadAdapter != null) {
					downloadAdapter.updateStatus(gameId, 2);
				}
			}
		}
	}

	/**
	 * 请求游戏更新
	 * 
	 */
	public class RequestSoftUpgrade extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Loads installed apps first if none are cached, then serializes them; any exception
			// leaves the result empty.
			String appList = "";
			try {
				if (installedAppList.size() <= 0) {
					getAppInfo();
				}
				appList = getAppListJson();
			} catch (Exception ex) {

			}
			return appList;
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty result sends no request.
			if (!result.isEmpty()) {
				requestSoftUpdate(result);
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
	public class RequestAppInfoAsync extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// 执行一些比较耗时的操作
			getAppInfo();
			return "appinfo";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after the load; showInstalledList binds the list only if tab 2
			// is still selected.
			showInstalledList();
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
