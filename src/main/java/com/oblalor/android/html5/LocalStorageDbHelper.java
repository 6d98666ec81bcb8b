/*
 * Single, lazily created SQLite helper for the web pages' local storage, holding key/value text
 * rows in one LocalStorage table inside the app-private html5 directory.
 */
package com.oblalor.android.html5;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblalor.android.GJApplication;

/**
 * 网页本地存储的数据库 html5/html5.db
 */
final class LocalStorageDbHelper extends SQLiteOpenHelper {

    private static LocalStorageDbHelper instance;

    private LocalStorageDbHelper(Context context) {
        super(context, context.getDir("html5", Context.MODE_PRIVATE) + "/html5.db", null, 1);
    }

    /**
     * Synchronized so concurrent first calls build only one helper, which is tied to the
     * application context rather than any activity.
     */
    static synchronized LocalStorageDbHelper getInstance() {
        if (instance == null) {
            instance = new LocalStorageDbHelper(GJApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key constraint, so duplicate keys are not rejected at this level.
        db.execSQL("CREATE TABLE LocalStorage (key TEXT, value TEXT)");
    }

    /**
     * The version is fixed at 1, so this upgrade hook is not reached with the current constructor.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
