/*
 * Maps plain objects to table rows by reflection. columns lists an item class's public instance
 * fields, tableOf derives the table name, insert writes each field as a column value, and query
 * copies matching String columns back into new objects. The helper is asked for the database on
 * every call.
 */
package com.oblalor.android.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 以对象读写数据表：对象的 public 字段对应同名的列，
 * 类名去掉末尾的"Item"即表名(LocalStorageItem 对应 LocalStorage 表)
 */
public class SqliteExecutor {

    private final SQLiteOpenHelper helper;

    public SqliteExecutor(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public void insert(List items) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object item : items) {
                ContentValues values = new ContentValues();
                // Every value is stored as text: an int 5 becomes "5", and null stays null.
                for (Field field : columns(item.getClass())) {
                    Object value = field.get(item);
                    values.put(field.getName(), value == null ? null : String.valueOf(value));
                }
                // SQLiteDatabase.insert reports a failing row by returning -1 rather than
                // throwing, so the other rows still commit.
                db.insert(tableOf(item.getClass()), null, values);
            }
            // Reached only after every item is handled. An IllegalAccessException skips this line,
            // and endTransaction then rolls back the whole batch.
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 查询结果的每一行生成一个对象，列名与字段同名的字符串字段被赋值
     */
    public List query(String sql, Class itemClass) {
        List items = new ArrayList();
        // Runs sql with no bound arguments, so the statement must carry its own values.
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                // itemClass needs a public no-argument constructor. Any exception stops reading,
                // and the rows built so far are returned.
                Object item = itemClass.newInstance();
                for (Field field : columns(itemClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    // A field with no matching column (index -1), or a field that is not a String,
                    // keeps its default value.
                    if (index >= 0 && field.getType() == String.class) {
                        field.set(item, cursor.getString(index));
                    }
                }
                items.add(item);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return items;
    }

    public void execute(String sql) {
        helper.getWritableDatabase().execSQL(sql);
    }

    private static List<Field> columns(Class itemClass) {
        List<Field> fields = new ArrayList<Field>();
        // getFields returns only public fields, inherited ones included. Static fields are dropped
        // so that constants are not treated as columns.
        for (Field field : itemClass.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static String tableOf(Class itemClass) {
        String name = itemClass.getSimpleName();
        // "LocalStorageItem" loses its last four letters and gives "LocalStorage"; a name without
        // that suffix is used as is.
        return name.endsWith("Item") ? name.substring(0, name.length() - 4) : name;
    }
}
