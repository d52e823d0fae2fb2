// Stand-in for the Easemob demo's InviteMessgeDao: reads the stored invite messages from SQLite.
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

public class InviteMessgeDao {
	public static final String DB_NAME = "invite.db";
	public static final String TABLE_NAME = "invite_message";

	private Context context;

	public InviteMessgeDao(Context context) {
		this.context = context;
	}

	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (from_id TEXT, reason TEXT, time INTEGER, status INTEGER)");
		Cursor cursor = db.rawQuery("SELECT from_id, reason, time, status FROM " + TABLE_NAME
				+ " ORDER BY time DESC", null);
		while (cursor.moveToNext()) {
			InviteMessage msg = new InviteMessage();
			msg.setFrom(cursor.getString(0));
			msg.setReason(cursor.getString(1));
			msg.setTime(cursor.getLong(2));
			msg.setStatus(cursor.getInt(3));
			msgs.add(msg);
		}
		cursor.close();
		db.close();
		return msgs;
	}
}
