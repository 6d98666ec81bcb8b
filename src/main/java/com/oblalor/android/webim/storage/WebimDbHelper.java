package com.oblalor.android.webim.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The old web IM's store (provider.webim) with the talks table and the messages table. It has a
 * file of its own: exwebim.db.WebimDbHelper (provider.exwebim) keeps webim.db at version 5 with
 * other columns under the same table names.
 */
final class WebimDbHelper extends SQLiteOpenHelper {

	final WebimProvider provider;

	WebimDbHelper(WebimProvider provider, Context context) {
		super(context, "webim_old.db", null, 1);
		this.provider = provider;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		TalkDetailTable.createTable(db, "talkDetailTable");
		MsgTable.createTable(db, "msgsTable");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS talkDetailTable");
		db.execSQL("DROP TABLE IF EXISTS msgsTable");
		onCreate(db);
	}
}
