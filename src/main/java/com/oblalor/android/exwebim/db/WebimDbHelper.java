/*
 * Opens webim.db at schema version 5 for ChatDataProvider and creates both chat tables through
 * TalkTableHelper and MsgTableHelper.
 */
package com.oblalor.android.exwebim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <h1>webim db helper</h1>
 */
final class WebimDbHelper extends SQLiteOpenHelper {

	/**
	 * @param cdp
	 * @param context
	 */
	protected WebimDbHelper(ChatDataProvider cdp, Context context) {
		// Raising the version above 5 makes SQLiteOpenHelper call onUpgrade on existing installs.
		super(context, "webim.db", null, 5);
		provider = cdp;
	}

	/**
	 * provider
	 */
	final ChatDataProvider provider;

	/* 
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// create table
		try {
			// 创建聊天对话表
			TalkTableHelper.createTable(db, "talkDetailTable");
			// 创建消息表
			MsgTableHelper.createTable(db, "msgsTable");
		} catch (SQLiteDatabaseCorruptException e) {
			// A corrupt database during table creation is only logged, and the helper still treats
			// creation as done.
			e.printStackTrace();
		}
	}

	/* 
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Any upgrade from a version other than 5 drops both tables and recreates them empty,
		// discarding stored talks and messages.
		if (oldVersion != 5) {
			db.execSQL("DROP TABLE IF EXISTS talkDetailTable");
			db.execSQL("DROP TABLE IF EXISTS msgsTable");
			onCreate(db);
		}
	}
}
