/*
 * Owns the like database file and passes inserts, queries, updates and deletes straight to SQLite
 * for whatever table name the caller gives. getInstance keeps one helper per process, built on the
 * application context. Both tables are created on first open at version 1. The methods fetch the
 * database on each call and none of them close it.
 */
package com.oblalor.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 装修效果图的喜欢记录：表 LikeCount(IMAGEID, COUNT) 存每张图的喜欢数，表 Like(IMAGEID) 存本机喜欢过的图
 */
public final class LikeDatabase extends SQLiteOpenHelper {

    private static LikeDatabase instance;

    private LikeDatabase(Context context) {
        super(context, "decorate_like.db", null, 1);
    }

    /**
     * Being synchronized, two threads calling at once cannot create two helpers.
     */
    public static synchronized LikeDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LikeDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE \"LikeCount\" (IMAGEID TEXT, COUNT INTEGER)");
        db.execSQL("CREATE TABLE \"Like\" (IMAGEID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Like 是SQL关键字，表名都加引号
    private static String quote(String table) {
        return "\"" + table + "\"";
    }

    /** @return 新行的rowid，失败时为-1 */
    public long insert(ContentValues values, String table) {
        return getWritableDatabase().insert(quote(table), null, values);
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs, String orderBy, String table) {
        // Group-by and having are passed as null. The caller owns the returned cursor and must
        // close it.
        return getReadableDatabase().query(quote(table), columns, selection, selectionArgs, null, null, orderBy);
    }

    /** @return 改动的行数 */
    public int update(ContentValues values, String whereClause, String[] whereArgs, String table) {
        return getWritableDatabase().update(quote(table), values, whereClause, whereArgs);
    }

    public int delete(String whereClause, String[] whereArgs, String table) {
        return getWritableDatabase().delete(quote(table), whereClause, whereArgs);
    }
}
