/*
 * Keeps download records in a static list mirrored by a SQLite table through DownloadDbHelper.
 * getInstance must run first because it creates downloadList. init then opens the helper and
 * cursor and reloads the list, and addDownload and updateStatus need both. The list, helper and
 * cursor are static and shared by every caller.
 */
package com.braronia.adapter2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braronia.model.DownloadItem;
import com.braronia.util.DownloadDbHelper;

import java.util.ArrayList;

public final class DownloadManager2 {

	public static DownloadManager2 instance = null;
	public static String lastGameId = null;
	public static String lastDownUrl = null;
	public static String lastFileName = null;
    private static DownloadDbHelper database = null;
    private static Cursor cursor = null;
    public static ArrayList<DownloadItem> downloadList = null;
    public boolean flag = false;
    public String name = null;
    public String value = null;
	
	/**
	* 添加 记录 到 downloadList
	* 
	* @return 1:"游戏名称 或 id 不能为空"
	* 2：已存在相同下载地址的记录
	* 3：表示添加成功
	*/
	public static int addDownload(String gameId, String gameName, String downUrl, String fileName,
		String version, String iconUrl, int fileSize, String apkName) {
		// An empty name or id returns 1 before anything is stored; a null argument throws
		// NullPointerException here.
		if (gameName.equals("") || gameId.equals("")) {
			return 1;
		}

		// A duplicate is judged by download URL alone and returns 2 without touching the list or
		// database.
		for (int i = 0; i < downloadList.size(); i++) {
			DownloadItem item = downloadList.get(i);
			if (item.downUrl.equals(downUrl)) {
				return 2;
			}
		}

		// A new record starts at status 1 with 0 downloaded; it is added to the list first and
		// then inserted into the table.
		DownloadItem item = new DownloadItem();
		item.gameId = gameId;
		item.gameName = gameName;
		item.downUrl = downUrl;
		item.fileName = fileName;
		item.version = version;
		item.iconUrl = iconUrl;
		item.downSize = 0;
		item.fileSize = fileSize;
		item.status = 1;
		item.apkName = apkName;
		downloadList.add(item);

		database.insertDownload(gameId, gameName, downUrl, fileName, version, iconUrl, fileSize, item.downSize,
			apkName);
		// The shared cursor is requeried after each write so it reflects the new row.
		cursor.requery();	
		return 3;
	}

	/**
	 * 返回单例对象
	 */
	public static DownloadManager2 getInstance() {
		// Only the first call creates the instance and an empty list; later calls return them
		// unchanged.
		if (instance == null) {
			instance = new DownloadManager2();
			downloadList = new ArrayList<DownloadItem>();
		}
		return instance;
	}

	/*	初始化数据库及游标
	*
	*/ 
	public static void init(Context context) {
		// Needs getInstance to have run, since loadDownloadList clears downloadList.
		database = new DownloadDbHelper(context);
		cursor = database.queryDownloads();
		loadDownloadList();
	}

	/*更新数据库中对应的记录
	*
	*/ 
	public static void updateStatus(String gameId, int fileSize, int status, int downSize) {
		// Writes only to the database; the matching DownloadItem in downloadList keeps its old
		// values.
		database.updateDownload(gameId, fileSize, status, downSize);
		cursor.requery();
	}

	public static ArrayList<DownloadItem> getDownloadList() {
		return downloadList;
	}

	/*
	* 从数据库重新加载下载列表，进行中的任务改为暂停
	*/ 

	public static ArrayList<DownloadItem> loadDownloadList() {

		// The same list object is cleared and refilled, so adapters holding it see the reloaded
		// rows after a refresh.
		downloadList.clear();
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor c = db.rawQuery("select * from downgamelist09", null);
		DownloadItem item = null;

		String gameId = "";
		String gameName = "";
		String downUrl = "";
		String apkName = "";
		String fileName = "";
		String version = "";
		String iconUrl = "";
		int hasDownSize = 0;
		int fileSize = 0;
		int status = 0;

		// Each row becomes one DownloadItem, with columns looked up by name.
		while (c.moveToNext()) {
			item = new DownloadItem();
			int gameIdx = c.getColumnIndex("gameid");
			gameId = c.getString(gameIdx);
			item.gameId = gameId;
			int gameNameIdx = c.getColumnIndex("gamename");
			gameName = c.getString(gameNameIdx);
			item.gameName = gameName;
			int downUrlIdx = c.getColumnIndex("downurl");
			downUrl = c.getString(downUrlIdx);
			item.downUrl = downUrl;
			int fileNameIdx = c.getColumnIndex("filename");
			fileName = c.getString(fileNameIdx);
			item.fileName = fileName;
			int versionIdx = c.getColumnIndex("version");
			version = c.getString(versionIdx);
			item.version = version;
			int iconUrlIdx = c.getColumnIndex("iconurl");
			iconUrl = c.getString(iconUrlIdx);
			item.iconUrl = iconUrl;
			int apkNameIdx = c.getColumnIndex("apkname");
			apkName = c.getString(apkNameIdx);
			item.apkName = apkName;
			int fileSizeIdx = c.getColumnIndex("filesize");
			fileSize = c.getInt(fileSizeIdx);
			item.fileSize = fileSize;
			int hasDownIdx = c.getColumnIndex("hasdownsize");
			hasDownSize = c.getInt(hasDownIdx);
			item.downSize = hasDownSize;
			int statusIdx = c.getColumnIndex("status");
			status = c.getInt(statusIdx);
			item.status = status;

			// A row stored as status 1 is changed to 2 both in memory and in the table, so
			// reloaded downloads come back as not running.
			if (item.status == 1) {
				item.status = 2;

				updateStatus(item.gameId, item.fileSize, item.status, item.downSize);
			}

			downloadList.add(item);
		}
		return downloadList;
	}

}
