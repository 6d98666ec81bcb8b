/*
 * Keeps one helper per process around a version-1 database with two tables, built on the
 * application context. talk_request rows point to user_request rows by request_id. Reads go
 * through the query methods, which return null instead of throwing.
 */
package com.oblalor.android.garield.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The house seeker's local database: its housing requests (user_request) and the broker talks
 * each request brought (talk_request).
 */
public final class LocalDbHelper extends SQLiteOpenHelper {
    private static LocalDbHelper instance;

    /**
     * synchronized, so two first calls cannot build two helpers. The application context keeps the
     * helper from holding an activity.
     */
    public static synchronized LocalDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocalDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private LocalDbHelper(Context context) {
        // Version 1; raising this number makes onUpgrade run on existing databases.
        super(context, "garield.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user_request (id TEXT PRIMARY KEY, user_id TEXT, area TEXT, "
                + "huxing TEXT, voice_local_src TEXT, price TEXT, time INTEGER, params BLOB, category INTEGER, "
                + "subscribe_id INTEGER, subscribe_new INTEGER, matched_broker_count INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS talk_request (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "request_id TEXT, talkid TEXT, receive_room_nums INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops both tables, losing all stored requests and talks, and then recreates
        // the empty schema.
        db.execSQL("DROP TABLE IF EXISTS user_request");
        db.execSQL("DROP TABLE IF EXISTS talk_request");
        onCreate(db);
    }

    /**
     * Shortcut with no grouping, having clause or ordering.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        return query(table, columns, selection, selectionArgs, null, null, null);
    }

    /**
     * Returns null when the query fails.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy) {
        try {
            // Callers must check for null and must close the cursor that is returned.
            return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
            return null;
        }
    }
}
