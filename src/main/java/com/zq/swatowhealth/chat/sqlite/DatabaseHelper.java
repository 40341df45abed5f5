/*
 * A singleton SQLite helper for chat.db at schema version 1, which creates the chatmsg table the
 * first time the database is created.
 */
package com.zq.swatowhealth.chat.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天消息库
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static DatabaseHelper helper;

	private DatabaseHelper(Context context) {
		super(context, "chat.db", null, 1);
	}

	/**
	 * Only the first call creates the helper, and later calls do nothing; the application context
	 * is used so no activity is held.
	 */
	public static void init(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context.getApplicationContext());
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE chatmsg (_id INTEGER PRIMARY KEY AUTOINCREMENT, fromid TEXT, content TEXT, createtime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
