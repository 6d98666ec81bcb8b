/*
 * Keeps the pool of broadcast actions in the broadcastAction table. createTable() creates the
 * table and seeds one unused row per entry of RssReceiver.RSS_UPDATE_ACTIONS. toContentValues()
 * maps an ActionRecord to its two columns, and findAction() reads rows back through the
 * SubscribeProvider singleton.
 */
package com.oblalor.android.rss.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.oblalor.android.rss.control.RssReceiver;

/**
 * The "broadcastAction" table: the pool of refresh actions (RssReceiver.RSS_UPDATE_ACTIONS).
 */
public final class ActionDao {
	public static final Uri CONTENT_URI = Uri.withAppendedPath(SubscribeProvider.contentUri, "broadcastAction");

	static void createTable(SQLiteDatabase db) {
		// IF NOT EXISTS guards only the table; the seeding inserts below run on each call.
		db.execSQL("CREATE TABLE IF NOT EXISTS broadcastAction (_id INTEGER PRIMARY KEY AUTOINCREMENT, action TEXT, used INTEGER DEFAULT 0, addTime INTEGER, accessTime INTEGER)");
		// All seeded rows share one timestamp for both addTime and accessTime.
		long now = System.currentTimeMillis();
		for (String action : RssReceiver.RSS_UPDATE_ACTIONS) {
			ContentValues values = new ContentValues();
			values.put("action", action);
			values.put("used", 0);
			values.put("addTime", now);
			values.put("accessTime", now);
			db.insert("broadcastAction", null, values);
		}
	}

	public static ContentValues toContentValues(ActionRecord record) {
		ContentValues values = new ContentValues();
		values.put("action", record.action);
		// Only action and used are mapped, with used stored as 1 or 0; timestamps are not written
		// here.
		values.put("used", record.used ? 1 : 0);
		return values;
	}

	/**
	 * The first stored action whose used flag equals used, or null when there is none.
	 */
	public static ActionRecord findAction(boolean used) {
		// Rows are sorted by _id ascending, so the earliest inserted matching row is returned.
		Cursor cursor = SubscribeProvider.getInstance().query(CONTENT_URI, new String[] { "action", "used" }, "used = ?",
				new String[] { used ? "1" : "0" }, "_id ASC");
		ActionRecord record = null;
		// A failed query (null cursor) returns null, the same as no match.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				record = new ActionRecord();
				record.action = cursor.getString(0);
				record.used = cursor.getInt(1) != 0;
			}
			cursor.close();
		}
		return record;
	}
}
