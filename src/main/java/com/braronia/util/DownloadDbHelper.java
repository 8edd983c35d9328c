/*
 * SQLite helper for one download-list table, holding one row per game id, with insert, query-all,
 * delete and update of size and status. Each write opens the writable database through
 * SQLiteOpenHelper. Rows are keyed by the gameid that insertDownload puts in explicitly. Sizes and
 * status are put as integers into columns declared text, and SQLite's text affinity stores them as
 * text.
 */
package com.braronia.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDbHelper extends SQLiteOpenHelper {
    /** 数据库名 * */
    private static final String DATABASE_NAME = "ptbusdb09.db";

    /** 数据库版本号 * */
    private static final int DATABASE_VERSION = 1;

    /** 下载列表的表名 * */
    private static final String DOWNLOAD_TABLE_NAME = "downgamelist09";

    /*
     * 1. gameid 游戏和应用的ID 2. downurl 下载链接 3. filename 文件名称 4. version
     * 游戏和应用的版本号，如：0.01版本 5. iconurl 游戏和应用的icon地址 6. filesize APK文件大小
     */
    public DownloadDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表
        db.execSQL("CREATE TABLE " + DOWNLOAD_TABLE_NAME
                + " (gameid INTEGER primary key autoincrement, "
                + "gamename text, downurl text, filename text, version text, "
                + "iconurl text, filesize text, apkname text, "
                + "status text, hasdownsize text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, discarding every stored download, and then recreates
        // it empty.
        db.execSQL("DROP TABLE IF EXISTS " + DOWNLOAD_TABLE_NAME);
        onCreate(db);
    }

    public long insertDownload(String gameid, String gamename, String downurl,
            String filename, String version, String iconurl, int filesize,
            int hasDownSize, String apkname) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        // Integer.valueOf throws NumberFormatException for a non-decimal id. An id that already
        // exists makes insert return -1 instead of throwing.
        args.put("gameid", Integer.valueOf(gameid));
        args.put("gamename", gamename);
        args.put("downurl", downurl);
        args.put("filename", filename);
        args.put("version", version);
        args.put("iconurl", iconurl);
        args.put("filesize", Integer.valueOf(filesize));
        // Every new row starts with status 1.
        args.put("status", Integer.valueOf(1));
        args.put("apkname", apkname);
        args.put("hasdownsize", Integer.valueOf(hasDownSize));
        return db.insert(DOWNLOAD_TABLE_NAME, null, args);
    }

    public Cursor queryDownloads() {
        SQLiteDatabase db = getReadableDatabase();
        // Returns every row and column with no ordering, and the caller must close the cursor.
        return db.query(DOWNLOAD_TABLE_NAME, null, null, null, null,
                null, null);
    }

    public void deleteDownload(int gameid) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "gameid = ?";
        String[] whereArgs = new String[] { Integer.toString(gameid) };
        db.delete(DOWNLOAD_TABLE_NAME, whereClause, whereArgs);
    }

    public void updateDownload(String gameid, int filesize, int status,
            int hasDownSize) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "gameid = ?";
        // An id with no matching row updates nothing and raises no error.
        String[] whereArgs = new String[] { gameid };
        ContentValues values = new ContentValues();
        // 注意：若下载的长度大于0那么，更新已下载的APK已经下载的长度
        if (hasDownSize > 0) {
            values.put("hasdownsize", Integer.valueOf(hasDownSize));
        }
        // A hasDownSize of 0 or less keeps the stored progress, so update("7", 5000, 2, 0) changes
        // only filesize and status.
        values.put("filesize", Integer.valueOf(filesize));
        values.put("status", Integer.valueOf(status));
        db.update(DOWNLOAD_TABLE_NAME, values, whereClause, whereArgs);
    }
}
