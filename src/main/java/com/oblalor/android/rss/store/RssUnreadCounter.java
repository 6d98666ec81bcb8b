/*
 * Reads and writes RssItem rows of the post table through the SubscribeProvider singleton. Queries
 * use the fixed COLUMNS projection, so read() can take values by position. getItems() lists one
 * subscriber's items in a given order, find() looks up one identifier, and getUnreadCount() counts
 * rows with isNew = 1. The text of buildOrder()'s result can be passed as getItems()'s order.
 */
package com.oblalor.android.rss.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The "post" table: the posts found for each subscription, with their new/read flags.
 */
public final class RssUnreadCounter {
	public static final Uri CONTENT_URI = Uri.withAppendedPath(SubscribeProvider.contentUri, "post");

	/**
	 * Order matters: read() takes each value by its index in this array, so inserting a column
	 * here shifts every index below it.
	 */
	private static final String[] COLUMNS = { "_id", "identifier", "subscriber", "puid", "isNew", "isRead", "isFavorite", "addTime" };

	static void createTable(SQLiteDatabase db) {
		// The table has an accessTime column, but it is not in COLUMNS and nothing here writes it.
		db.execSQL("CREATE TABLE IF NOT EXISTS post (_id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT, subscriber TEXT, puid TEXT, isNew INTEGER, isRead INTEGER, isFavorite INTEGER, addTime INTEGER, accessTime INTEGER)");
	}

	public static ContentValues toContentValues(RssItem item) {
		// rowId and addTime are not mapped, so they are not written through these values.
		ContentValues values = new ContentValues();
		values.put("identifier", item.identifier);
		values.put("subscriber", item.subscriber);
		values.put("puid", item.puid);
		values.put("isNew", item.isNew ? 1 : 0);
		values.put("isRead", item.isRead ? 1 : 0);
		values.put("isFavorite", item.isFavorite ? 1 : 0);
		return values;
	}

	/**
	 * Sort order of the items: type 1 puts the newest first, any other the oldest first.
	 */
	public static StringBuilder buildOrder(int type) {
		// Example: buildOrder(1) gives "_id DESC" and buildOrder(0) gives "_id ASC".
		return new StringBuilder("_id").append(type == 1 ? " DESC" : " ASC");
	}

	public static List getItems(Context context, String subscriber, String order) {
		// Returns an empty list, never null, when the query fails or matches nothing.
		Cursor cursor = SubscribeProvider.getInstance().query(CONTENT_URI, COLUMNS, "subscriber = ?", new String[] { subscriber }, order);
		List items = new ArrayList();
		if (cursor != null) {
			while (cursor.moveToNext())
				items.add(read(cursor));
			cursor.close();
		}
		return items;
	}

	public static RssItem find(Context context, String identifier) {
		// Only the first matching row is read; the result is null when none match or the query
		// fails.
		Cursor cursor = SubscribeProvider.getInstance().query(CONTENT_URI, COLUMNS, "identifier = ?", new String[] { identifier }, null);
		RssItem item = null;
		if (cursor != null) {
			if (cursor.moveToFirst())
				item = read(cursor);
			cursor.close();
		}
		return item;
	}

	/**
	 * New items of one subscription, or of all of them when subscriber is null.
	 */
	public static int getUnreadCount(String subscriber) {
		// Only _id is fetched because only the row count is used; a failed query counts as 0.
		Cursor cursor = subscriber == null
				? SubscribeProvider.getInstance().query(CONTENT_URI, new String[] { "_id" }, "isNew = 1", null, null)
				: SubscribeProvider.getInstance().query(CONTENT_URI, new String[] { "_id" }, "isNew = 1 AND subscriber = ?", new String[] { subscriber }, null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	private static RssItem read(Cursor cursor) {
		RssItem item = new RssItem();
		item.rowId = cursor.getInt(0);
		item.identifier = cursor.getString(1);
		item.subscriber = cursor.getString(2);
		item.puid = cursor.getString(3);
		item.isNew = cursor.getInt(4) != 0;
		item.isRead = cursor.getInt(5) != 0;
		item.isFavorite = cursor.getInt(6) != 0;
		// addTime is read with getLong and boxed into the Long field.
		item.addTime = cursor.getLong(7);
		return item;
	}
}
