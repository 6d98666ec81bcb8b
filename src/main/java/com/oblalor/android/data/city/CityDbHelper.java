/*
 * Keeps one process-wide SQLiteDatabase opened directly by path from the app's "sql" directory,
 * created on the first getDatabase and swapped by reopen; both methods are synchronized on the
 * class, so they never interleave. These static methods open the file themselves rather than
 * through the helper, so the helper's name, VERSION and empty callbacks play no part in them.
 */
package com.oblalor.android.data.city;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblalor.android.GJApplication;

import java.io.File;

/**
 * 城市的数据库辅助,全局采用共享实例
 */
public final class CityDbHelper extends SQLiteOpenHelper {

    /**
     * 数据库版本号
     */
    private static final int VERSION = 2;

    /**
     * 当前共享的数据库实例
     */
    private static SQLiteDatabase database;

    public CityDbHelper() {
        super(GJApplication.getInstance(), "ganji.db", null, VERSION);
    }

    /**
     * The current instance is closed first, so a database object obtained earlier from getDatabase
     * is closed afterwards and callers must fetch it again.
     */
    public static synchronized void reopen() {
        if (database != null) {
            database.close();
        }
        database = SQLiteDatabase.openOrCreateDatabase(
                GJApplication.getInstance().getDir("sql", 0).getAbsolutePath()
                        + File.separator + "ganji.db", null);
    }

    /**
     * 采用单实例数据库
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = SQLiteDatabase.openOrCreateDatabase(
                    GJApplication.getInstance().getDir("sql", 0).getAbsolutePath()
                            + File.separator + "ganji.db", null);
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // do nothing
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // do nothing
    }
}
