/*
 * Opens the SQLite file subscribe.db at schema version 2 for a SubscribeProvider and, on first
 * open, creates the tables defined by ActionDao, PostTable and RssUnreadCounter.
 */
package com.oblalor.android.rss.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;

final class SubscribeDbHelper extends SQLiteOpenHelper {
	final SubscribeProvider provider;

	protected SubscribeDbHelper(SubscribeProvider provider, Context context) {
		super(context, "subscribe.db", null, 2);
		this.provider = provider;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		try {
			ActionDao.createTable(db);
			PostTable.createTable(db);
			RssUnreadCounter.createTable(db);
		} catch (SQLiteDatabaseCorruptException e) {
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// An upgrade drops the subscriber, post and broadcastAction tables and rebuilds them
		// through onCreate, so rows stored under an older schema are lost.
		if (oldVersion != 2) {
			db.execSQL("DROP TABLE IF EXISTS subscriber");
			db.execSQL("DROP TABLE IF EXISTS post");
			db.execSQL("DROP TABLE IF EXISTS broadcastAction");
			onCreate(db);
		}
	}
}
