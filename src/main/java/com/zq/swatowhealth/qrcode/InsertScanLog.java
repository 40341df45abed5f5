/*
 * Keeps a local SQLite log of news items opened by scanning. Each call adds one row, with no
 * duplicate check.
 */
package com.zq.swatowhealth.qrcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 扫描记录(本地库)
 */
public class InsertScanLog extends SQLiteOpenHelper {

	public InsertScanLog(Context context) {
		// Database version 1 with an empty onUpgrade, so any schema change needs a higher version
		// and upgrade code.
		super(context, "scanlog.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE scanlog (_id INTEGER PRIMARY KEY AUTOINCREMENT, newsid TEXT, title TEXT, img TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 记一条扫描打开的资讯 */
	public void insertSysNews(String id, String title, String img) {
		ContentValues values = new ContentValues();
		values.put("newsid", id);
		values.put("title", title);
		values.put("img", img);
		// Opens the writable database on each call. insert reports a failure by returning -1
		// rather than throwing.
		getWritableDatabase().insert("scanlog", null, values);
	}
}
