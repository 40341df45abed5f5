/*
 * Stores received push messages in a local SQLite table, one row per message, tagged with the id
 * of the user logged in at the time. It answers the group list, per-type list, search and
 * unread-count queries. The helper and context are static, so openDatabase must run before any
 * other static method or helper is null. Every list read goes through query, which depends on each
 * SELECT returning nine columns in COLUMNS order.
 */
package com.zq.swatowhealth.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.utils.ConfigHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地推送消息库:收到的消息按登录用户保存
 */
public class PushSqlite extends SQLiteOpenHelper {
	private static final String TABLE = "pushlog";
	/**
	 * Order matters: query reads the result columns by index in exactly this order.
	 */
	private static final String COLUMNS = "webpushid, pushid, ptype, pushtype, companyid, title, content, isread, createtime";
	private static PushSqlite helper;
	/**
	 * Application context, also used at insert time to look up the current user.
	 */
	private static Context context;

	private PushSqlite(Context context) {
		// Database version 1 with an empty onUpgrade. Changing the schema needs a higher version
		// and upgrade code, because onCreate does not run again on existing installs.
		super(context, "pushlog.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, webpushid INTEGER,"
				+ " pushid INTEGER, ptype INTEGER, pushtype TEXT, companyid TEXT, title TEXT, content TEXT,"
				+ " isread INTEGER, createtime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static void openDatabase(Context ctx) {
		// The helper is reused unless the application context changed, so repeated calls from
		// different activities share one helper.
		if (helper == null || context != ctx.getApplicationContext()) {
			context = ctx.getApplicationContext();
			helper = new PushSqlite(context);
		}
	}

	/** 保存收到的消息(当前登录用户,未读) */
	public static void insertPushLog(PushLogInfo info) {
		// The row is tagged with whoever is logged in when the message arrives. With nobody logged
		// in, the user id is empty and only queries that pass an empty id will find it.
		User user = ConfigHelper.GetUserInfo(context);
		ContentValues values = new ContentValues();
		values.put("userid", user == null ? "" : user.getUserID());
		values.put("webpushid", info.getWebPushId());
		values.put("pushid", info.getPushid());
		values.put("ptype", info.getPtype());
		values.put("pushtype", info.getPushtype());
		values.put("companyid", info.getCompanyid());
		values.put("title", info.getTitle());
		values.put("content", info.getContent());
		// Every new row starts unread; in this class only updateIsReadById changes the flag.
		values.put("isread", 0);
		// Minute precision only, so two messages received in the same minute share a createtime.
		// Ordering therefore uses _id instead.
		values.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		helper.getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * 按分类分组,每组取最新一条;组内有未读则isread为0。from、to为行号,如第3页为20、30
	 */
	public static List<PushLogInfo> queryPushLogByGroup(String userId, int from, int to) {
		// Returns one row per (pushtype, companyid) pair. The IN subquery picks each pair's newest
		// _id, and the eighth column is the pair's lowest isread, so it is 0 if any message in the
		// group is unread. LIMIT is to minus from and OFFSET is from. If to is less than from, the
		// LIMIT is negative, which SQLite treats as no limit.
		return query("SELECT webpushid, pushid, ptype, pushtype, companyid, title, content,"
				+ " (SELECT MIN(b.isread) FROM " + TABLE + " b WHERE b.userid=a.userid AND b.pushtype=a.pushtype"
				+ " AND b.companyid=a.companyid), createtime FROM " + TABLE + " a"
				+ " WHERE _id IN (SELECT MAX(_id) FROM " + TABLE + " WHERE userid=? GROUP BY pushtype, companyid)"
				+ " ORDER BY _id DESC LIMIT ? OFFSET ?", userId, String.valueOf(to - from), String.valueOf(from));
	}

	/** 某分类的消息,新的在前 */
	public static List<PushLogInfo> queryPushLogByType(String userId, String pushtype, String companyid) {
		// All three arguments must be non-null, because Android throws when binding a null string
		// argument.
		return query("SELECT " + COLUMNS + " FROM " + TABLE
				+ " WHERE userid=? AND pushtype=? AND companyid=? ORDER BY _id DESC", userId, pushtype, companyid);
	}

	/** 标题或内容含关键字的消息 */
	public static List<PushLogInfo> searchPushLog(String userId, String keyword) {
		// The keyword is bound as a LIKE pattern, so % or _ typed by the user act as wildcards.
		// SQLite's LIKE ignores case only for ASCII letters.
		return query("SELECT " + COLUMNS + " FROM " + TABLE
				+ " WHERE userid=? AND (title LIKE ? OR content LIKE ?) ORDER BY _id DESC",
				userId, "%" + keyword + "%", "%" + keyword + "%");
	}

	/**
	 * COUNT(*) always yields exactly one row, so moveToFirst succeeds and index 0 holds the count.
	 */
	public static int queryUnReadCount(String userId) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + TABLE + " WHERE userid=? AND isread=0", new String[] { userId });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * Matches by server message id across all users and stores the given text as the flag, for
	 * example "1" for read. The INTEGER column stores "1" as the number 1.
	 */
	public static void updateIsReadById(String webPushId, String isRead) {
		helper.getWritableDatabase().execSQL("UPDATE " + TABLE + " SET isread=? WHERE webpushid=?",
				new Object[] { isRead, webPushId });
	}

	/**
	 * Reads columns by index 0 to 8. In queryPushLogByGroup, index 7 is the computed group unread
	 * flag rather than a row's own isread.
	 */
	private static List<PushLogInfo> query(String sql, String... args) {
		List<PushLogInfo> list = new ArrayList<PushLogInfo>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			PushLogInfo info = new PushLogInfo();
			info.setWebPushId(cursor.getInt(0));
			info.setPushid(cursor.getInt(1));
			info.setPtype(cursor.getInt(2));
			info.setPushtype(cursor.getString(3));
			info.setCompanyid(cursor.getString(4));
			info.setTitle(cursor.getString(5));
			info.setContent(cursor.getString(6));
			info.setIsRead(cursor.getInt(7));
			info.setCreatetime(cursor.getString(8));
			list.add(info);
		}
		cursor.close();
		return list;
	}
}
