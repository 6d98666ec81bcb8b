/*
 * SQLite store for two kinds of history: saved filter sets in FilterHistory and search keywords in
 * SearchHistory, both kept in History.db at schema version 1. A single process-wide helper is
 * created lazily on the application context. Saving works as replace-then-insert: any matching row
 * is deleted and a new row is inserted with the current time. Because the load methods sort by
 * time descending, the latest save comes first. Keyword saving also drops the oldest row once
 * HistoryItem.MAX_RECORDS rows exist, and filter conditions are stored as a blob made by
 * Analytics.toBytes and read back with fromBytes.
 */
package com.oblalor.android.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.FileUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public final class HistoryDatabase extends SQLiteOpenHelper {
    /**
     * getInstance sets this field on its first call.
     */
    public static HistoryDatabase instance = null;

    private HistoryDatabase(Context context) {
        super(context, "History.db", null, 1);
    }

    /**
     * The method is synchronized, so concurrent first calls create only one helper.
     */
    public static synchronized HistoryDatabase getInstance() {
        if (instance == null) {
            instance = new HistoryDatabase(ClientApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        // FilterHistory columns are categoryId, subCategoryId, subCategoryName, cityId, cityName,
        // appliedFilters (BLOB NOT NULL) and time. SQLite accepts the LONG type name and gives
        // that column numeric affinity, while the INTEGER affinity of subCategoryId turns the
        // numeric strings saveFilter writes into integers, so its unquoted comparisons match.
        StringBuilder localStringBuilder = new StringBuilder().append("CREATE TABLE IF NOT EXISTS").append(" ").append("FilterHistory").append(" (").append("_id").append(" ").append("INTEGER").append(" ").append("PRIMARY KEY").append(", ").append("categoryId").append(" ").append("INTEGER").append(", ")
                .append("subCategoryId").append(" ").append("INTEGER").append(", ").append("subCategoryName").append(" ").append("TEXT").append(", ").append("cityId").append(" ").append("TEXT").append(", ").append("cityName").append(" ").append("TEXT").append(", ").append("appliedFilters").append(" ").append("BLOB")
                .append(" ").append("NOT NULL").append(", ").append("time").append(" ").append("LONG").append(" );");
        // Each CREATE runs in its own try, so a failure on the first table does not stop the
        // second, and errors are dropped.
        try {
            paramSQLiteDatabase.execSQL(localStringBuilder.toString());
        } catch (SQLException localSQLException1) {
        }
        // SearchHistory holds categoryId, keyword and time for each search.
        StringBuilder localStringBuilder1 = new StringBuilder().append("CREATE TABLE IF NOT EXISTS").append(" ").append("SearchHistory").append(" (").append("_id").append(" ").append("INTEGER").append(" ").append("PRIMARY KEY")
                .append(", ").append("categoryId").append(" ").append("INTEGER").append(", ").append("keyword").append(" ").append("TEXT").append(", ").append("time").append(" ").append("LONG").append(" );");
        try {
            paramSQLiteDatabase.execSQL(localStringBuilder1.toString());
        } catch (SQLException localSQLException) {
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
        // An upgrade from version 1 keeps the data, and an upgrade from any other version drops
        // both tables and rebuilds them empty.
        if (paramInt1 != 1) {
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS FilterHistory");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS SearchHistory");
            onCreate(paramSQLiteDatabase);
        }
    }

    /**
     * Looks for rows with the same categoryId and subCategoryId, deletes them, then inserts the
     * full row. For example, category 14 with majorScriptIndex value "3" produces the condition
     * "categoryid=14 and subCategoryId=3". The method is synchronized, so two saves of one filter
     * cannot both pass the check and both insert.
     */
    public final synchronized void saveFilter(Context context, HistoryFilter localHistoryFilter) {
        boolean flag;
        // category 14 stores the selected major script index in place of a subcategory, so the
        // duplicate check below looks for the value the row stores
        if ((localHistoryFilter.id == 14) && (localHistoryFilter.conditions != null)) {
            FilterOption scriptIndex = (FilterOption) localHistoryFilter.conditions.get("majorScriptIndex");
            // A missing option stores "-1". This writes into the caller's object, so HistorySaver,
            // which reads name after this call, sees the rewritten value.
            localHistoryFilter.name = scriptIndex == null ? "-1" : scriptIndex.value;
        }
        int i = localHistoryFilter.id;
        String str1 = localHistoryFilter.name;
        String[] arrayOfString = new String[1];
        arrayOfString[0] = "categoryid";
        // SQLite column names are case-insensitive, so categoryid here matches the categoryId
        // column.
        String str2 = "categoryid=" + i + " and subCategoryId=" + str1;
        Cursor localCursor = getWritableDatabase().query("FilterHistory", arrayOfString, str2, null, null, null, null);
        if (localCursor != null) {
            flag = localCursor.getCount() > 0;
            localCursor.close();
        } else {
            flag = false;
        }
        if (flag) {
            // This delete removes every row matching the pair, not just one.
            String str3 = "categoryId=" + localHistoryFilter.id + " and subCategoryId=" + localHistoryFilter.name;
            getWritableDatabase().delete("FilterHistory", str3, null);
        }
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("categoryId", Integer.valueOf(localHistoryFilter.id));
        localContentValues.put("subCategoryId", localHistoryFilter.name);
        localContentValues.put("subCategoryName", localHistoryFilter.category);
        localContentValues.put("cityId", localHistoryFilter.keyword);
        localContentValues.put("cityName", localHistoryFilter.area);
        // loadFilters casts the value read back from fromBytes to HashMap, so conditions must stay
        // a HashMap.
        localContentValues.put("appliedFilters", Analytics.toBytes((Object) localHistoryFilter.conditions));
        // Milliseconds since the epoch, which orders rows in loadFilters.
        localContentValues.put("time", Long.valueOf(new Date().getTime()));
        getWritableDatabase().insert("FilterHistory", null, localContentValues);
    }

    /**
     * Returns one HistoryFilter per row, newest first, or an empty vector when there are no rows
     * or the cursor is null.
     */
    public final Vector loadFilters() {
        Vector localVector = new Vector();
        String[] arrayOfString = new String[6];
        arrayOfString[0] = "categoryId";
        arrayOfString[1] = "subCategoryId";
        arrayOfString[2] = "subCategoryName";
        arrayOfString[3] = "cityId";
        arrayOfString[4] = "cityName";
        arrayOfString[5] = "appliedFilters";
        Cursor localCursor = getWritableDatabase().query("FilterHistory", arrayOfString, null, null, null, null, "time desc");
        if (localCursor != null) {
            if (localCursor.getCount() > 0) {
                localCursor.moveToFirst();
                while (!localCursor.isAfterLast()) {
                    HistoryFilter localHistoryFilter = new HistoryFilter();
                    localHistoryFilter.id = localCursor.getInt(0);
                    // Category 14 rows store a script index, but on read name is forced to
                    // "-1000", the same default FilterItemClickListener gives toInt.
                    if (localHistoryFilter.id == 14) {
                        localHistoryFilter.name = "-1000";
                    } else {
                        localHistoryFilter.name = localCursor.getString(1);
                    }
                    localHistoryFilter.category = localCursor.getString(2);
                    localHistoryFilter.keyword = localCursor.getString(3);
                    localHistoryFilter.area = localCursor.getString(4);
                    localHistoryFilter.conditions = ((HashMap) Analytics.fromBytes(localCursor.getBlob(5)));
                    localVector.add(localHistoryFilter);
                    localCursor.moveToNext();
                }
            }
            localCursor.close();
        }
        return localVector;
    }

    /**
     * getDir creates the history directory if it is missing, so the exists check normally passes
     * and the snapshot tree HistorySaver writes is deleted before the table is emptied. delete
     * returns a row count, which is never negative, so the result is true whenever the call
     * returns normally.
     */
    public final boolean clearFilters(Context context) {
        File localFile1 = context.getDir("history", 0);
        String str = localFile1.getAbsolutePath();
        File localFile2 = new File(str);
        if (localFile2.exists()) {
            FileUtils.delete(localFile2);
        }
        long l = getWritableDatabase().delete("FilterHistory", null, null);
        boolean flag = false;
        if (l >= 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Removes any row with the same keyword in any category, drops the oldest row if the table is
     * at the limit, then inserts. For example, with MAX_RECORDS rows and a new keyword, the count
     * equals the limit, so the oldest row goes and the table is back at MAX_RECORDS after the
     * insert; if the keyword already existed, its deletion leaves the count at MAX_RECORDS-1, so
     * nothing else is trimmed.
     */
    public final synchronized void saveKeyword(int paramInt, String paramString) {
        boolean flag = true;
        String[] keywordArgs = new String[]{String.valueOf(paramString)};
        String[] arrayOfString1 = new String[1];
        arrayOfString1[0] = "categoryId";
        String str1 = "keyword=?";
        Cursor localCursor1 = getWritableDatabase().query("SearchHistory", arrayOfString1, str1, keywordArgs, null, null, null);
        if ((localCursor1 == null) || (localCursor1.getCount() <= 0)) {
            flag = false;
        }
        localCursor1.close();
        if (flag) {
            String str2 = "keyword = ?";
            // The keyword is bound as an argument, so its text is never parsed as SQL.
            getWritableDatabase().delete("SearchHistory", str2, keywordArgs);
        }
        String[] arrayOfString2 = new String[1];
        arrayOfString2[0] = "categoryId";
        Cursor localCursor2 = getWritableDatabase().query("SearchHistory", arrayOfString2, null, null, null, null, null);
        int i = 0;
        if (localCursor2 != null) {
            i = localCursor2.getCount();
            localCursor2.close();
        }
        // drop the oldest entry once the limit is reached
        if (i >= HistoryItem.MAX_RECORDS) {
            HistoryItem localHistoryItem = null;
            String[] arrayOfString3 = new String[3];
            arrayOfString3[0] = "categoryId";
            arrayOfString3[1] = "keyword";
            arrayOfString3[2] = "time";
            // Sorted oldest first; moveToNext from the initial position lands on the first row.
            Cursor localCursor3 = getWritableDatabase().query("SearchHistory", arrayOfString3, null, null, null, null, "time asc");
            if (localCursor3 != null) {
                if ((localCursor3.getCount() > 0) && (localCursor3.moveToNext())) {
                    localHistoryItem = new HistoryItem();
                    localHistoryItem.categoryId = localCursor3.getInt(0);
                    localHistoryItem.keyword = localCursor3.getString(1);
                    localHistoryItem.time = localCursor3.getLong(2);
                }
                localCursor3.close();
            }
            if (localHistoryItem != null) {
                // Rows are matched by time alone, so every row saved in that same millisecond is
                // also removed.
                String str3 = "time = " + localHistoryItem.time;
                getWritableDatabase().delete("SearchHistory", str3, null);
            }
        }
        long l = new Date().getTime();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("categoryId", Integer.valueOf(paramInt));
        localContentValues.put("keyword", paramString);
        localContentValues.put("time", Long.valueOf(l));
        getWritableDatabase().insert("SearchHistory", null, localContentValues);
    }

    /**
     * Returns one HistoryItem per row, newest first, or an empty vector when there are none.
     */
    public final Vector loadKeywords() {
        Vector localVector = new Vector();
        String[] arrayOfString = new String[3];
        arrayOfString[0] = "categoryId";
        arrayOfString[1] = "keyword";
        arrayOfString[2] = "time";
        Cursor localCursor = getWritableDatabase().query("SearchHistory", arrayOfString, null, null, null, null, "time desc");
        if (localCursor != null) {
            if (localCursor.getCount() > 0) {
                localCursor.moveToFirst();
                while (!localCursor.isAfterLast()) {
                    HistoryItem localHistoryItem = new HistoryItem();
                    localHistoryItem.categoryId = localCursor.getInt(0);
                    localHistoryItem.keyword = localCursor.getString(1);
                    localHistoryItem.time = localCursor.getLong(2);
                    localVector.add(localHistoryItem);
                    localCursor.moveToNext();
                }
            }
            localCursor.close();
        }
        return localVector;
    }

    /**
     * delete returns a row count, so the result is true whenever the call returns normally.
     */
    public final boolean clearKeywords() {
        return getWritableDatabase().delete("SearchHistory", null, null) >= 0;
    }
}
