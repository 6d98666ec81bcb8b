/*
 * Defines the msgsTable schema and the read and filter-building side of message storage. Reads go
 * through ChatDataProvider.queryRows on msgsUri. Each row is mapped to a ChatMessage, its contents
 * blob is deserialized with Analytics, and applyPrefix splits a numeric prefix off the text,
 * undoing what MessageStore.insertMessage stored. The build methods return WHERE clauses as
 * StringBuilders with quotes doubled, which MessageStore passes on as selections.
 */
package com.oblalor.android.exwebim.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.im.message.ChatContent;
import com.oblalor.im.message.ChatMessage;

import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 〈聊天〉|消息表的操作
 */
public final class MsgTableHelper {

    /**
     * Uri of the message table
     */
    protected static final Uri msgsUri = Uri.withAppendedPath(
            ChatDataProvider.baseUri, "msgsTable");

    /**
     * 创建表格
     * 
     * @param db
     * @param tableName
     */
    protected static boolean createTable(SQLiteDatabase db, String tableName) {
        // Returns false if the CREATE statement fails. IF NOT EXISTS makes a second call on an
        // existing table a no-op.
        boolean ok = true;
        StringBuilder cBuilder = new StringBuilder();
        // create message table
        cBuilder.append("CREATE TABLE IF NOT EXISTS");
        cBuilder.append(" ");
        cBuilder.append(tableName);
        cBuilder.append(" ");
        cBuilder.append("(");
        // table fields
        cBuilder.append("_id");
        cBuilder.append(" ");
        cBuilder.append("INTEGER");
        cBuilder.append(" ");
        cBuilder.append("PRIMARY KEY");
        cBuilder.append(",");
        cBuilder.append(" ");      
        cBuilder.append("userId");
        cBuilder.append(" ");     
        cBuilder.append("TEXT");
        cBuilder.append(" ");
        // Every column is NOT NULL, so an insert that lacks any of them fails.
        cBuilder.append("NOT NULL");
        cBuilder.append(",");
        cBuilder.append(" ");
        cBuilder.append("talkId");
        cBuilder.append(" ");     
        cBuilder.append("TEXT");
        cBuilder.append(" ");
        cBuilder.append("NOT NULL");
        cBuilder.append(",");
        cBuilder.append(" "); 
        cBuilder.append("msgId");
        cBuilder.append(" ");
        // LONG is not a SQLite type name. Under SQLite's affinity rules it gets NUMERIC affinity,
        // which still stores whole numbers as integers.
        cBuilder.append("LONG");
        cBuilder.append(" ");
        cBuilder.append("NOT NULL");
        cBuilder.append(",");
        cBuilder.append(" "); 
        cBuilder.append("fromUser");
        cBuilder.append(" ");
        cBuilder.append("TEXT");
        cBuilder.append(" ");
        cBuilder.append("NOT NULL");
        cBuilder.append(",");
        cBuilder.append(" "); 
        cBuilder.append("content");
        cBuilder.append(" ");
        cBuilder.append("TEXT");
        cBuilder.append(" ");
        cBuilder.append("NOT NULL");
        cBuilder.append(",");
        cBuilder.append(" ");
        // contents为序列化的内容列表
        cBuilder.append("contents");
        cBuilder.append(" ");
        cBuilder.append("BLOB");
        cBuilder.append(" ");
        cBuilder.append("NOT NULL");
        cBuilder.append(",");
        cBuilder.append(" "); 
        cBuilder.append("updateTime");
        cBuilder.append(" ");
        cBuilder.append("LONG");
        cBuilder.append(" ");
        cBuilder.append("NOT NULL");
        cBuilder.append(" ");
        cBuilder.append(");");
        try {
            db.execSQL(cBuilder.toString());
        } catch (SQLException e) {
            ok = false;
        }
        return ok;
    }
    
    /**
     * 获取指定会话的最后一条消息
     * 
     * @param userId
     * @param talkId
     * @return
     */
    protected static ChatMessage getLastMessage(String userId, String talkId) {
        ChatMessage chat = null;
        StringBuilder where = buildTalkCondition(userId, talkId);
        // Descending updateTime puts the newest message first. msgId DESC breaks ties between
        // messages with the same time.
        String sortOrder = "updateTime" + " DESC"
                + "," + "msgId" + " DESC";
        Cursor cursor = ChatDataProvider.getInstance().queryRows(msgsUri, null,
                (where != null && !TextUtils.isEmpty(where)) ? where.toString() : null, null, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first, newest row is read.
            cursor.moveToFirst();
            int idColumn = cursor.getColumnIndex("_id");
            int talkIdcolumn = cursor.getColumnIndex("talkId");
            int userIdColumn = cursor.getColumnIndex("userId");
            int msgIdColumn = cursor.getColumnIndex("msgId");
            int fromUserColumn = cursor.getColumnIndex("fromUser");
            int messageColumn = cursor.getColumnIndex("content");
            int timeColumn = cursor.getColumnIndex("updateTime");
            int contentsColumn = cursor.getColumnIndex("contents");
            chat = new ChatMessage();
            // msgKind carries the row's _id, which MessageStore.deleteContent later uses to
            // address the row.
            chat.msgKind = cursor.getInt(idColumn);
            chat.ownerId = cursor.getString(userIdColumn);
            chat.talkId = cursor.getString(talkIdcolumn);
            chat.msgId = cursor.getLong(msgIdColumn);
            chat.fromUserId = cursor.getString(fromUserColumn);
            chat.content = cursor.getString(messageColumn);
            chat.updateTime = cursor.getLong(timeColumn);
            // 解析聊天内容
            chat.contents = parseContents(cursor.getBlob(contentsColumn));
        }
        if (cursor != null) {
            cursor.close();
        }
        // applyPrefix returns null unchanged when no row matched.
        return applyPrefix(chat);
    }
    
    /**
     * 会话内容的获取
     * 
     * @param whereWhat
     * @return
     */
    protected static List getContents(String whereWhat) {
        List ret = null;
        // A null filter returns null instead of reading the whole table. Only the first matching
        // row's contents are returned.
        if (whereWhat == null) {
            return ret;
        }
        Cursor cursor = ChatDataProvider.getInstance().queryRows(msgsUri, null,
                whereWhat, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int contentsColumn = cursor.getColumnIndex("contents");
            ret = parseContents(cursor.getBlob(contentsColumn));
        }
        if (cursor != null) {
            cursor.close();
        }
        return ret;
    }
    
    /**
     * contents field loader
     * 
     * @param content
     * @return
     */
    private static List parseContents(byte[] content) {
        List contents = null;
        // A null or empty blob gives null, so callers treat a message with no blocks like a
        // missing one.
        if (content != null && content.length > 0) {
            contents = (List) Analytics.deserialize(content);
        }
        return contents;
    }
    
    /**
     * prefix field loader.
     * 
     * @param chat
     */
    private static ChatMessage applyPrefix(ChatMessage chat) {
        if (chat != null && !TextUtils.isEmpty(chat.content)) {
            // 如果在开头
            Pattern prefixPtn = Pattern.compile("^(?:(\\d+)#)+(.*)$");
            Matcher matcher = prefixPtn.matcher(chat.content);
            if (matcher.matches()) {
                chat.prefix = ImageUrlUtils.parseInt(matcher.group(1), 1);
                chat.content = matcher.group(2);
            }
        }
        return chat;
    }

    /**
     * 获取指定用户与会话的消息
     * 
     * @param context
     * @param userId
     * @param talkId
     * @return
     */
    protected static Vector getMessages(Context context, String userId, String talkId) {
        Vector v = null;
        StringBuilder where = buildTalkCondition(userId, talkId);
        // With no sort order, rows come back in whatever order SQLite returns them.
        String sortOrder = null;
        Cursor cursor2 = ChatDataProvider.getInstance().queryRows(msgsUri, null,
                (where != null && !TextUtils.isEmpty(where)) ? where.toString() : null, null, sortOrder);
        if (cursor2 != null && cursor2.getCount() > 0) {
            int idColumn = cursor2.getColumnIndex("_id");
            int talkIdcolumn = cursor2.getColumnIndex("talkId");
            int userIdColumn = cursor2.getColumnIndex("userId");
            int msgIdColumn = cursor2.getColumnIndex("msgId");
            int fromUserColumn = cursor2.getColumnIndex("fromUser");
            int messageColumn = cursor2.getColumnIndex("content");
            int timeColumn = cursor2.getColumnIndex("updateTime");
            int contentsColumn = cursor2.getColumnIndex("contents");
            v = new Vector();

            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                ChatMessage chat = new ChatMessage();
                chat.msgKind = cursor2.getInt(idColumn);
                chat.ownerId = cursor2.getString(userIdColumn);
                chat.talkId = cursor2.getString(talkIdcolumn);
                chat.msgId = cursor2.getLong(msgIdColumn);
                chat.fromUserId = cursor2.getString(fromUserColumn);
                chat.content = cursor2.getString(messageColumn);
                chat.updateTime = cursor2.getLong(timeColumn);
                // 解析聊天内容
                chat.contents = parseContents(cursor2.getBlob(contentsColumn));
                // The first block's sendStatus is set to the row _id held in msgKind.
                if (chat.contents != null && chat.contents.size() > 0) {
                    ChatContent cc = (ChatContent) chat.contents.get(0);
                    cc.sendStatus = chat.msgKind;
                }
                applyPrefix(chat);
                v.add(chat);
                cursor2.moveToNext();
            }
        }
        if (cursor2 != null) {
            cursor2.close();
        }
        return v;
    }

    
    // common condition of talk and message

    /**
     * 构建会话条件
     * 
     * @param accountId
     * @param talkId
     * @return
     */
    protected static StringBuilder buildTalkCondition(String accountId,
            String talkId) {
        // String.valueOf writes a null id as the text null, and each quote is doubled, so o'b
        // becomes 'o''b'. The result is never empty.
        StringBuilder where = new StringBuilder();
        where.append("userId");
        where.append(" ");
        where.append("=");
        where.append(" ");
        where.append("'");
        // 单引号转义，避免破坏SQL语句
        where.append(String.valueOf(accountId).replace("'", "''"));
        where.append("'");
            where.append(" ");
            where.append("AND");
            where.append(" ");
        where.append("talkId");
        where.append(" ");
        where.append("=");
        where.append(" ");
        where.append("'");
        where.append(String.valueOf(talkId).replace("'", "''"));
        where.append("'");
        return where;
    }

    /**
     * 指定用户ID和对话ID，以及消息ID的构建查询条件
     */
    protected static StringBuilder buildMessageCondition(String userId,
            String talkId, long msgId) {
        StringBuilder msgTableWhat = buildTalkCondition(userId,
                talkId);

        msgTableWhat.append(" AND ");
        msgTableWhat.append("msgId");
        msgTableWhat.append(" = ");
        // msgId is appended as a number, so it needs no quoting.
        msgTableWhat.append(msgId);
        return msgTableWhat;
    }

    /**
     * 根据记录ID获取条件信息
     * 
     * @param msgId
     * @return
     */
    protected static StringBuilder buildIdCondition(int msgId) {
        // The parameter named msgId is compared with _id, the row key, not with the msgId column.
        StringBuilder where = new StringBuilder();
        where.append("_id");
        where.append(" ");
        where.append("=");
        where.append(" ");
        where.append(msgId);
        return where;
    }
}
