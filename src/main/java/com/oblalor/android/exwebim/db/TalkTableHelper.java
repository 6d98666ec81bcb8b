/*
 * Holds the talk table's URI, its schema and its SQL helpers: table creation, row values built
 * from a talk, a count-only update value, escaped where clauses by user and talk, and a sum of
 * unread counts. Each talk is stored whole as a serialized blob. Its userId, talkId, unread count
 * and names are also copied into columns, so rows can be matched and counted without reading the
 * blob.
 */
package com.oblalor.android.exwebim.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.lib.util.Analytics;

/**
 * 〈聊天〉|会话表的操作
 * PK,userId,talkId,msgNewCount,contractName,remarkContractName,talkDetails
 */
public final class TalkTableHelper {

    /**
     * Uri of the talk table
     */
    public static final Uri talkUri = Uri.withAppendedPath(
            ChatDataProvider.baseUri, "talkDetailTable");

    /**
     * 创建表格，会话本身序列化后存入talkDetails
     */
    protected static boolean createTable(SQLiteDatabase db, String tableName) {
        // Returns false when the statement throws; IF NOT EXISTS makes repeated calls on an
        // existing table harmless.
        boolean ok = true;
        StringBuilder cBuilder = new StringBuilder();
        cBuilder.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                .append("_id INTEGER PRIMARY KEY, ")
                .append("userId TEXT NOT NULL, ")
                .append("talkId TEXT NOT NULL, ")
                .append("msgNewCount INTEGER NOT NULL, ")
                .append("contractName TEXT, ")
                .append("remarkContractName TEXT, ")
                .append("talkDetails BLOB NOT NULL")
                .append(" );");
        try {
            db.execSQL(cBuilder.toString());
        } catch (SQLException e) {
            ok = false;
        }
        return ok;
    }

    /**
     * 会话的存储值；账号为空或会话为空返回null
     */
    public static ContentValues toContentValues(Context context, String accountId, ImTalk talk) {
        if (TextUtils.isEmpty(accountId) || talk == null) {
            return null;
        }
        // remarkContractName is not set, so an update with these values leaves a stored remark in
        // place.
        ContentValues values = new ContentValues();
        values.put("userId", accountId);
        values.put("talkId", talk.getSessionKey(context));
        values.put("msgNewCount", talk.newMsgCount);
        values.put("contractName", talk.displayName);
        values.put("talkDetails", Analytics.serialize(talk));
        return values;
    }

    protected static ContentValues toCountValues(int count) {
        // Holds only the unread count, so an update with it touches no other column.
        ContentValues values = new ContentValues();
        values.put("msgNewCount", count);
        return values;
    }

    protected static StringBuilder buildUserCondition(String userId) {
        // sqlEscapeString quotes the value and doubles inner quotes, so o'k becomes userId =
        // 'o''k'; a null id is first turned into the text null.
        StringBuilder where = new StringBuilder();
        where.append("userId").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(userId)));
        return where;
    }

    protected static StringBuilder buildUserTalkCondition(String userId, String talkId) {
        // Extends the user clause, so the result reads userId = '...' AND talkId = '...'.
        StringBuilder where = buildUserCondition(userId);
        where.append(" AND ").append("talkId").append(" = ")
                .append(DatabaseUtils.sqlEscapeString(String.valueOf(talkId)));
        return where;
    }

    protected static StringBuilder buildRemarkCondition(String userId, String talkId) {
        return buildUserTalkCondition(userId, talkId);
    }

    /**
     * 符合条件的会话的新消息总数
     */
    protected static int countRows(StringBuilder where) {
        // Sums msgNewCount over every matching row; rows of 2, 0 and 5 give 7, and a missing
        // cursor or no rows give 0.
        int count = 0;
        Cursor cursor = ChatDataProvider.getInstance().queryRows(talkUri,
                new String[] { "msgNewCount" }, where.toString(), null, null);
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                count += cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }
}
