/*
 * Keeps a short history of categories in a single-table SQLite database. Each row holds a name,
 * the serialized category object and the time it was saved. getInstance lazily builds one shared
 * helper on the application context. saveCategory keeps names unique and caps the table by
 * dropping the oldest row before inserting. CategoryRecord is the in-memory form of one row.
 */
package com.oblalor.android.jobs.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.Analytics;

import java.util.Date;

public final class CategoryHistoryHelper extends SQLiteOpenHelper {
    public static CategoryHistoryHelper instance = null;

    private CategoryHistoryHelper(Context context) {
        super(context, "CategoryHistory.db", null, 1);
    }

    /**
     * This method is synchronized so that concurrent first calls create only one helper.
     */
    public static synchronized CategoryHistoryHelper getInstance() {
        if (instance == null) {
            instance = new CategoryHistoryHelper(ClientApplication.getInstance());
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The table is _id INTEGER PRIMARY KEY, category_name TEXT NOT NULL, category_data BLOB
        // NOT NULL and time LONG. IF NOT EXISTS makes a repeated call harmless.
        StringBuilder sb = new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS").append(" ")
                .append("CategoryHistory").append(" (")
                .append("_id").append(" ").append("INTEGER").append(" ").append("PRIMARY KEY").append(", ")
                .append("category_name").append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")
                .append("category_data").append(" ").append("BLOB").append(" ").append("NOT NULL").append(", ")
                .append("time").append(" ").append("LONG").append(" );");
        // A failing CREATE is swallowed, leaving the database without the table.
        try {
            db.execSQL(sb.toString());
        } catch (SQLException sqle) {
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An old version of 1 keeps the table. Any other old version drops it and recreates it
        // empty.
        switch (oldVersion) {
            case 1:
                break;
            default:
                db.execSQL("DROP TABLE IF EXISTS CategoryHistory");
                onCreate(db);
        }
    }

    public final synchronized void saveCategory(String cateogryName, Object categoryData) {
        // A null name or null data saves nothing.
        if (cateogryName == null || categoryData == null) {
            return;
        }
        String[] columns = {"category_name"};
        String selection = "category_name = ?";
        String[] selectionArgs = {cateogryName};
        // 查询表中是否已有该条记录
        Cursor c = getWritableDatabase().query("CategoryHistory", columns, selection, selectionArgs, null, null, null);
        boolean hasSameCategory = false;
        if (c != null) {
            hasSameCategory = c.getCount() > 0;
        }
        c.close();
        // Removing an existing row with the same name first means a re-saved category moves to the
        // newest position instead of being duplicated.
        if (hasSameCategory) {
            // 存在记录则删除之
            getWritableDatabase().delete("CategoryHistory", selection, selectionArgs);
        }
        int categoryCount = 0;
        String[] columns1 = {"category_name"};
        // 查询表中全部记录
        Cursor c1 = getWritableDatabase().query("CategoryHistory", columns1, null, null, null, null, null);
        if (c1 != null) {
            categoryCount = c1.getCount();
            c1.close();
        }
        // 如果条目达到限制，删除时间最早的一条
        if (categoryCount >= 3) {
            // Rows are read oldest first by time, and only the first one is used. Example: with A,
            // B and C stored, saving D finds a count of 3, removes A and inserts D. Re-saving B
            // instead deletes B, counts 2 and skips this step.
            String[] columns3 = {"category_name", "category_data", "time"};
            Cursor c3 = getWritableDatabase().query(
                    "CategoryHistory", columns3, null, null, null, null, "time asc");
            CategoryRecord record = null;
            if (c3 != null) {
                if (c3.getCount() > 0) {
                    if (c3.moveToNext()) {
                        record = new CategoryRecord();
                        record.categoryName = c3.getString(0);
                        record.categoryData = Analytics.deserialize(c3.getBlob(1));
                        record.time = c3.getLong(2);
                    }
                }
                c3.close();
            }
            if (record != null) {
                // 最老的那条记录被删除
                String where = "time = " + record.time;
                // The delete matches on time alone, so every row that shares the oldest timestamp
                // is removed.
                getWritableDatabase().delete("CategoryHistory", where, null);
            }
        }

        // The data is stored as bytes from Analytics.serialize, and the time is the current epoch
        // milliseconds.
        byte[] categoryBytes = Analytics.serialize(categoryData);
        long time = new Date().getTime();
        ContentValues values = new ContentValues();
        values.put("category_name", cateogryName);
        values.put("category_data", categoryBytes);
        values.put("time", time);
        getWritableDatabase().insert("CategoryHistory", null, values);
    }
}
