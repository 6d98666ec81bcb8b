/*
 * Stores saved customers in one SQLite table behind a single process-wide instance built on the
 * application context. getAll reads every row, newest first by time. add always inserts a row,
 * save updates or inserts by chat peer id, and delete removes a row by its id. Rows written by add
 * carry no peer value.
 */
package com.oblalor.android.broker.data.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblalor.android.GJApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 已存客户的本地库（broker_customer.db），新存的在前
 */
public final class CustomerDao {
    private static CustomerDao instance;

    private final DbHelper helper;

    private CustomerDao(Context context) {
        helper = new DbHelper(context);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized CustomerDao getInstance() {
        if (instance == null) {
            instance = new CustomerDao(GJApplication.getAppContext());
        }
        return instance;
    }

    public List getAll() {
        List result = new ArrayList();
        // Sorting by time DESC puts the newest first; rows with equal times have no set order.
        Cursor cursor = helper.getReadableDatabase().query("customer", null, null, null, null, null,
                "time DESC");
        try {
            while (cursor.moveToNext()) {
                CustomerRecord record = new CustomerRecord();
                // Columns are looked up by name, so their order in the table does not matter.
                record.id = cursor.getLong(cursor.getColumnIndex("_id"));
                record.peerId = cursor.getString(cursor.getColumnIndex("peer"));
                record.name = cursor.getString(cursor.getColumnIndex("name"));
                record.phone = cursor.getString(cursor.getColumnIndex("phone"));
                record.demand = cursor.getString(cursor.getColumnIndex("demand"));
                record.time = cursor.getLong(cursor.getColumnIndex("time"));
                result.add(record);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does; the peer
     * column is left null.
     */
    public long add(CustomerRecord record) {
        ContentValues values = new ContentValues();
        values.put("name", record.name);
        values.put("phone", record.phone);
        values.put("demand", record.demand);
        values.put("time", record.time);
        return helper.getWritableDatabase().insert("customer", null, values);
    }

    /** 同一聊天对方已存过时更新那一条，否则新加一条 */
    public void save(CustomerRecord record) {
        ContentValues values = new ContentValues();
        values.put("peer", record.peerId);
        values.put("name", record.name);
        values.put("phone", record.phone);
        values.put("demand", record.demand);
        values.put("time", record.time);
        // update returns the number of rows changed, and 0 means this peer has no row yet, so one
        // is inserted. Several rows with the same peer would all be overwritten.
        if (helper.getWritableDatabase().update("customer", values, "peer = ?", new String[] { record.peerId }) == 0) {
            helper.getWritableDatabase().insert("customer", null, values);
        }
    }

    /**
     * Returns how many rows were removed, which is 0 when the id is unknown.
     */
    public int delete(long id) {
        return helper.getWritableDatabase().delete("customer", "_id = ?", new String[] { String.valueOf(id) });
    }

    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Schema version 1. Because onUpgrade is empty, raising the version would leave the
            // old table unchanged.
            super(context, "broker_customer.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE customer (_id INTEGER PRIMARY KEY AUTOINCREMENT, peer TEXT, name TEXT,"
                    + " phone TEXT, demand TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
