/*
 * Stores the signed-in user as one JSON row in a local SQLite table keyed by id. Each public
 * method opens its own DBHelper on the application context and closes it before returning, so no
 * connection is kept between calls. getAccount reads the first row back into a UserBean.
 * updateUserImages rewrites only the images member of a stored row. clear empties the table.
 */
package com.privadex.gy1872.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.UserBean;

import java.util.List;

/** 登录用户的本地存储：account.db 的 account(id, json) 表，json 为 UserBean 的 Gson */
public class AccountDBTask {
	public static final String TABLE = "account";

	public static class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context) {
			super(context, "account.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + TABLE + " (id TEXT PRIMARY KEY, json TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// On any version change the table is dropped and recreated, so the stored account is
			// lost rather than migrated.
			db.execSQL("drop table if exists " + TABLE);
			onCreate(db);
		}
	}

	public static UserBean getAccount() {
		DBHelper helper = new DBHelper(MyApplication.getInstance());
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { "json" }, null, null,
				null, null, null, "1");
		try {
			// Returns null when the table is empty. No order is given, so with several rows the
			// one returned is not fixed.
			return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), UserBean.class) : null;
		} finally {
			cursor.close();
			helper.close();
		}
	}

	public static void updateUserImages(String saleId, List<String> images) {
		DBHelper helper = new DBHelper(MyApplication.getInstance());
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(TABLE, new String[] { "json" }, "id = ?", new String[] { saleId }, null,
				null, null);
		try {
			// An unknown saleId leaves the table untouched.
			if (cursor.moveToFirst()) {
				// Editing the parsed tree keeps every other stored member as it was, instead of
				// round-tripping through UserBean.
				JsonObject user = JsonParser.parseString(cursor.getString(0)).getAsJsonObject();
				user.add("images", new Gson().toJsonTree(images));
				ContentValues values = new ContentValues();
				values.put("json", user.toString());
				db.update(TABLE, values, "id = ?", new String[] { saleId });
			}
		} finally {
			cursor.close();
			helper.close();
		}
	}

	public static void clear() {
		DBHelper helper = new DBHelper(MyApplication.getInstance());
		helper.getWritableDatabase().delete(TABLE, null, null);
		helper.close();
	}
}
