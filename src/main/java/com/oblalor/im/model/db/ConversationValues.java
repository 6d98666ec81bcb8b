/*
 * Column names of the conversation table plus helpers that write conversation fields into
 * ContentValues or build an account filter as raw SQL text.
 */
package com.oblalor.im.model.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.oblalor.im.model.Conversation;

/**
 * conversation 表的列名，以及把会话字段放进 ContentValues / 查询条件的写法。
 */
public final class ConversationValues {
    public static final String TABLE = "conversation";

    public static final String ACCOUNT = "account";

    public static final String CONVERSATION_ID = "conversation_id";

    public static final String POST_ID = "post_id";

    public static final String PEER_ID = "peer_id";

    public static final String PEER_NAME = "peer_name";

    public static final String UNREAD_COUNT = "unread_count";

    public static final String REMARK_NAME = "remark_name";

    public static final String EXTRA = "extra";

    public static final String UPDATE_TIME = "update_time";

    /**
     * 追加 "account = '账号'"，已有条件时用 AND 连接。
     */
    public static void appendAccountSelection(StringBuilder selection, String account) {
        // Example: an empty builder gives account = 'u1'; after "unread_count > 0" it gives
        // unread_count > 0 AND account = 'u1'.
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append(ACCOUNT).append(" = ");
        // The value is quoted with inner quotes doubled, so o'k becomes 'o''k'; a null account is
        // written as an empty literal.
        DatabaseUtils.appendEscapedSQLString(selection, account == null ? "" : account);
    }

    public static void putUnreadCount(ContentValues values, Conversation conversation) {
        // Sets the count outright, unlike saveTalk, which adds to the stored one.
        values.put(UNREAD_COUNT, conversation.unreadCount);
    }

    public static void putPeer(ContentValues values, Conversation conversation) {
        // With no peer nothing is put, so an update keeps the stored peer columns.
        if (conversation.peer != null) {
            values.put(PEER_ID, conversation.peer.id);
            values.put(PEER_NAME, conversation.peer.name);
        }
    }

    public static void putRemarkName(ContentValues values, String remarkName) {
        values.put(REMARK_NAME, remarkName);
    }

    public static void putExtra(String account, String conversationId, ContentValues values, String extra) {
        values.put(EXTRA, extra);
    }
}
