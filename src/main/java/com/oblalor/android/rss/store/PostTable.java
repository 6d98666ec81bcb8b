/*
 * Maps SubscribeRecord objects to and from the subscriber table. createTable() defines the columns
 * and toContentValues() writes a record's fields under those names. The query methods go through
 * the SubscribeProvider singleton and hand their cursors to read(), which builds one record per
 * row and closes the cursor. A query that matches nothing comes back as null rather than an empty
 * Vector, and getSubscription() relies on this.
 */
package com.oblalor.android.rss.store;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Vector;

/**
 * The "subscriber" table: one row per subscription (SubscribeRecord). The record's timestamp is
 * stored as identifier and its action as broadcastAction.
 */
public final class PostTable {
	public static final Uri CONTENT_URI = Uri.withAppendedPath(SubscribeProvider.contentUri, "subscriber");

	static void createTable(SQLiteDatabase db) {
		// addTime and accessTime exist as columns, but toContentValues() does not fill them.
		db.execSQL("CREATE TABLE IF NOT EXISTS subscriber (_id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT, broadcastAction TEXT, sender TEXT, receiver TEXT, type INTEGER, state INTEGER, subtitle TEXT, description TEXT, name TEXT, category TEXT, title TEXT, label TEXT, enabled INTEGER, url TEXT, startTime INTEGER, endTime INTEGER, ttl INTEGER, priority INTEGER, level INTEGER, count INTEGER, interval INTEGER, extraData BLOB, iconData BLOB, payload BLOB, addTime INTEGER, accessTime INTEGER)");
	}

	public static ContentValues toContentValues(SubscribeRecord record) {
		ContentValues values = new ContentValues();
		// querySubscriptions(identifier) matches against the value stored here.
		values.put("identifier", record.timestamp);
		values.put("broadcastAction", record.action);
		values.put("sender", record.sender);
		values.put("receiver", record.receiver);
		values.put("type", record.type);
		values.put("state", record.state);
		values.put("subtitle", record.subtitle);
		values.put("description", record.description);
		values.put("name", record.name);
		values.put("category", record.category);
		values.put("title", record.title);
		values.put("label", record.label);
		// Booleans are stored as 1 or 0; read() treats any non-zero value as true.
		values.put("enabled", record.enabled ? 1 : 0);
		values.put("url", record.url);
		values.put("startTime", record.startTime);
		values.put("endTime", record.endTime);
		values.put("ttl", record.ttl);
		values.put("priority", record.priority);
		values.put("level", record.level);
		values.put("count", record.count);
		values.put("interval", record.interval);
		values.put("extraData", record.extraData);
		values.put("iconData", record.iconData);
		values.put("payload", record.payload);
		return values;
	}

	/**
	 * The subscriptions with this identifier, or all of them when identifier is null; null when
	 * there are none.
	 */
	public static Vector querySubscriptions(String identifier) {
		// Sorting by _id ascending returns subscriptions in insertion order.
		Cursor cursor = identifier == null
				? SubscribeProvider.getInstance().query(CONTENT_URI, null, null, null, "_id ASC")
				: SubscribeProvider.getInstance().query(CONTENT_URI, null, "identifier = ?", new String[] { identifier }, "_id ASC");
		return read(cursor);
	}

	public static SubscribeRecord getSubscription(Uri uri) {
		// Returns the first matching row when several match, and null when none match or the query
		// fails.
		Vector records = read(SubscribeProvider.getInstance().query(uri, null, null, null, null));
		return records == null ? null : (SubscribeRecord) records.get(0);
	}

	public static boolean exists(Uri uri) {
		// Only _id is requested because only the row count matters; a failed query counts as
		// absent.
		Cursor cursor = SubscribeProvider.getInstance().query(uri, new String[] { "_id" }, null, null, null);
		boolean exists = false;
		if (cursor != null) {
			exists = cursor.getCount() > 0;
			cursor.close();
		}
		return exists;
	}

	/**
	 * A null cursor yields null. Past that check, the cursor is closed after every row has been
	 * read.
	 */
	private static Vector read(Cursor cursor) {
		if (cursor == null)
			return null;
		Vector records = new Vector();
		while (cursor.moveToNext()) {
			SubscribeRecord record = new SubscribeRecord();
			// Columns are looked up by name, so read() needs a projection that includes every
			// column it reads, as the null projection used here does.
			record.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
			record.timestamp = getString(cursor, "identifier");
			record.action = getString(cursor, "broadcastAction");
			record.sender = getString(cursor, "sender");
			record.receiver = getString(cursor, "receiver");
			// type, priority, level, count and interval go through getInt(), which keeps SQL NULL
			// as null. state is read directly and gets no null check.
			record.type = getInt(cursor, "type");
			record.state = cursor.getInt(cursor.getColumnIndex("state"));
			record.subtitle = getString(cursor, "subtitle");
			record.description = getString(cursor, "description");
			record.name = getString(cursor, "name");
			record.category = getString(cursor, "category");
			record.title = getString(cursor, "title");
			record.label = getString(cursor, "label");
			record.enabled = cursor.getInt(cursor.getColumnIndex("enabled")) != 0;
			record.url = getString(cursor, "url");
			record.startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
			record.endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
			record.ttl = cursor.getLong(cursor.getColumnIndex("ttl"));
			record.priority = getInt(cursor, "priority");
			record.level = getInt(cursor, "level");
			record.count = getInt(cursor, "count");
			record.interval = getInt(cursor, "interval");
			record.extraData = cursor.getBlob(cursor.getColumnIndex("extraData"));
			record.iconData = cursor.getBlob(cursor.getColumnIndex("iconData"));
			record.payload = cursor.getBlob(cursor.getColumnIndex("payload"));
			record.addTime = cursor.getLong(cursor.getColumnIndex("addTime"));
			record.accessTime = cursor.getLong(cursor.getColumnIndex("accessTime"));
			records.add(record);
		}
		cursor.close();
		// An empty result becomes null rather than an empty Vector, so callers must check for
		// null.
		return records.isEmpty() ? null : records;
	}

	private static String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}

	/**
	 * Returns a boxed Integer so that a NULL column reads as null and not as a number.
	 */
	private static Integer getInt(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return cursor.isNull(index) ? null : Integer.valueOf(cursor.getInt(index));
	}
}
