/*
 * Keeps download records in SQLite through static state: init creates a DownloadDbHelper and opens
 * a long-lived cursor, and the static methods then read the downgamelist09 table directly or write
 * through the helper and requery that cursor. init must run before any other static method,
 * because each one dereferences dbHelper, and updateProgress and deleteById also use the cursor. A
 * lazily created instance separately holds the device id and SIM serial filled by loadAppInfo,
 * which also sets the static userAgent.
 */
package com.braronia.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braronia.util.AppUtils;
import com.braronia.util.DownloadDbHelper;

import java.util.ArrayList;

public final class DownloadDatabase {
    public static DownloadDatabase instance = null;

    public static String userAgent = null;
     

    public static String downloadPath = null;

    public static String databaseName = "braronia";
    public static DownloadDbHelper dbHelper = null;
    private static Cursor cursor = null;
    public static ArrayList<DownloadItem> downloadList = null;
    public static int downloadCount = 0;
    public static StringListResponse listener = null;

    public boolean loaded = false;
    public String simSerialNumber = null;
    public String deviceId = null;
    	
    /**
     * Returns the status column of the first row whose gameid matches, or -2 when no row matches;
     * the cursor is closed on both paths.
     */
    public static int getStatus(String gameId){
    	SQLiteDatabase  db = dbHelper.getReadableDatabase();
    	Cursor  cr =  db.rawQuery("select status from downgamelist09 where gameid=?", new String[]{String.valueOf(gameId)});
    	if(cr.moveToNext()){
    		int index = cr.getColumnIndex("status");
    		int status = cr.getInt(index);
    		cr.close();
    		return status;
    	}
    	cr.close();
    	return -2;
    }
    public static DownloadDatabase getInstance() {
        if (instance == null) {
            instance = new DownloadDatabase();
        }

        return instance;
    }

    /**
     * Passes size and status to the helper with a trailing 0 argument, then requeries the shared
     * cursor so it reflects the change.
     */
    public static void updateProgress(String gameId, int downSize, int status) {
        dbHelper.updateDownload(gameId, downSize, status, 0);
        cursor.requery();
    }

    /**
     * Builds a fresh DownloadItem per row, reading each column by name so column order in the
     * table does not matter; an empty table yields an empty list, not null.
     */
    public static ArrayList<DownloadItem> getAllDownloads() {
        ArrayList<DownloadItem> list = new ArrayList<DownloadItem>();
        SQLiteDatabase  db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from downgamelist09",null);
        while(cr.moveToNext()){
        	DownloadItem item = new DownloadItem();
        	item.gameId = cr.getString(cr.getColumnIndex("gameid"));
        	item.gameName = cr.getString(cr.getColumnIndex("gamename"));
        	item.downUrl = cr.getString(cr.getColumnIndex("downurl"));
        	item.fileName = cr.getString(cr.getColumnIndex("filename"));
        	item.version = cr.getString(cr.getColumnIndex("version"));
        	item.iconUrl = cr.getString(cr.getColumnIndex("iconurl"));
        	item.apkName = cr.getString(cr.getColumnIndex("apkname"));
        	item.downSize = cr.getInt(cr.getColumnIndex("hasdownsize"));
        	item.fileSize = cr.getInt(cr.getColumnIndex("filesize"));
        	item.status = cr.getInt(cr.getColumnIndex("status"));
        	list.add(item);
        }
        cr.close();
        return list;
    }

    public static void init(Context context) {
        dbHelper = new DownloadDbHelper(context);
        cursor = dbHelper.queryDownloads();
    }

    //按id删除
	public static void deleteById(String gameId) {
		// Integer.valueOf throws NumberFormatException for a non-numeric gameId, so nothing is
		// deleted and the cursor is not requeried.
		int id = Integer.valueOf(gameId);
		dbHelper.deleteDownload(id);
        cursor.requery();	}

    
	/**
	 * An instance method, yet the userAgent it sets is static and therefore shared by every
	 * caller.
	 */
	public void loadAppInfo(Context context) {
		    deviceId = AppUtils.getDeviceId2(context);
		    simSerialNumber = AppUtils.getSimSerialNumber2(context);
            userAgent =AppUtils.getUserAgent(context);
	  }
    
}
