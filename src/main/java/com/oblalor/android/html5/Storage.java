/*
 * Key-value store for web pages, kept in the LocalStorage table through SqliteExecutor and
 * LocalStorageDbHelper. The JavaScript-annotated methods do the real work, and set, get and remove
 * are Java-side wrappers over them. getLength and getKeys query the table directly, and getSize
 * reads the size of the database file. Writes go through removeItem and then an insert, so setting
 * a key replaces its earlier row.
 */
package com.oblalor.android.html5;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.JavascriptInterface;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.db.SqliteExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储: 键值对保存在 SQLite 的 LocalStorage 表中
 */
public class Storage {
    /**
     * One executor per Storage instance, built on the same helper singleton that getLength and
     * getKeys also open.
     */
    private SqliteExecutor mSqliteExecutor = new SqliteExecutor(LocalStorageDbHelper.getInstance());

    public void set(String key, String value) {
        setItem(key, value);
    }

    public String get(String key) {
        return getItem(key);
    }

    /**
     * Reads before deleting so the caller gets the old value, or null when the key was absent.
     */
    public String remove(String key) {
        String value = getItem(key);
        removeItem(key);
        return value;
    }

    /**
     * Returns 0 when the query yields no cursor or no row.
     */
    public int getLength() {
        int count = 0;
        LocalStorageDbHelper sqliteOpenHelper = LocalStorageDbHelper.getInstance();
        SQLiteDatabase db = sqliteOpenHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM LocalStorage", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Size in bytes of html5.db in the app's private html5 directory; File.length gives 0 when
     * that file does not exist.
     */
    public long getSize() {
        String dbPath = GJApplication.getInstance().getDir("html5", Context.MODE_PRIVATE) + "/html5.db";
        File db = new File(dbPath);
        return db.length();
    }

    /**
     * Keys come back in the cursor's order; an empty table gives an empty array, not null.
     */
    public String[] getKeys() {
        List<String> keyList = new ArrayList<String>();
        LocalStorageDbHelper sqliteOpenHelper = LocalStorageDbHelper.getInstance();
        SQLiteDatabase db = sqliteOpenHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT key FROM LocalStorage", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    keyList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return keyList.toArray(new String[keyList.size()]);
    }

    @JavascriptInterface
    public void setItem(String key, String value) {
        // Deleting first means a key written here ends up with its new row instead of a second row
        // beside the old one.
        removeItem(key);
        List items = new ArrayList();
        LocalStorageItem item = new LocalStorageItem();
        item.key = key;
        item.value = value;
        items.add(item);
        mSqliteExecutor.insert(items);

    }

    @JavascriptInterface
    public String getItem(String key) {
        // Stays null when no row matches; with several matches the first returned row wins.
        String value = null;
        // 键来自网页脚本, 转义后再拼入 SQL
        List items = mSqliteExecutor.query(
                "SELECT * FROM LocalStorage WHERE key =" + DatabaseUtils.sqlEscapeString(String.valueOf(key)),
                LocalStorageItem.class);
        if (items != null && items.size() > 0) {
            LocalStorageItem item = (LocalStorageItem) items.get(0);
            value = item.value;
        }
        return value;
    }

    @JavascriptInterface
    public void removeItem(String key) {
        // String.valueOf turns a null key into the text null, so that literal key is the one
        // matched.
        mSqliteExecutor.execute("DELETE FROM LocalStorage WHERE key =" + DatabaseUtils.sqlEscapeString(String.valueOf(key)));
    }

    @JavascriptInterface
    public void clear() {
        // Empties the whole table, so every key is dropped whichever page wrote it.
        mSqliteExecutor.execute("DELETE FROM LocalStorage");
    }
}
