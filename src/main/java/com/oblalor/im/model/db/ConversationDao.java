/*
 * Persists conversations in one SQLite table keyed by (account, conversation_id) through a lazily
 * built singleton. saveTalk upserts a row from a talk and raises its unread count, then reads the
 * row back; query and findConversation rebuild Conversation objects from rows, and the count
 * methods sum unread_count in SQL. Sender, receiver and last message are not columns, so only the
 * object saveTalk returns carries them.
 */
package com.oblalor.im.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblalor.android.GJApplication;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.im.model.Conversation;
import com.oblalor.im.model.ConversationParticipant;
import com.oblalor.im.model.ConversationPostInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话表（im_conversation.db 的 conversation 表）的读写。一行一个会话，按账号（当前用户 Id）
 * 与会话 Id 区分；未读数按行累加。
 */
public final class ConversationDao {
    private static ConversationDao instance;

    private final DbHelper helper;

    private ConversationDao(Context context) {
        helper = new DbHelper(context);
    }

    /**
     * Synchronized lazy creation from the application context, so every caller shares one helper
     * and its database connection.
     */
    public static synchronized ConversationDao getInstance() {
        if (instance == null) {
            instance = new ConversationDao(GJApplication.getAppContext());
        }
        return instance;
    }

    /**
     * 账号下所有会话的未读数之和。
     */
    public int countUnread(Context context, String account) {
        // Example: rows of one account holding 2, 0 and 5 unread give 7.
        return sumUnread(ConversationValues.ACCOUNT + " = ?", new String[] { account });
    }

    /**
     * 账号下某个会话的未读数。
     */
    public int countUnread(Context context, String account, String conversationId) {
        return sumUnread(ConversationValues.ACCOUNT + " = ? AND " + ConversationValues.CONVERSATION_ID + " = ?",
                new String[] { account, conversationId });
    }

    public int getUnreadCount(Context context, String account) {
        return countUnread(context, account);
    }

    public int update(String account, String conversationId, ContentValues values) {
        return updateConversation(account, conversationId, values);
    }

    /**
     * Returns the number of rows changed, 0 when the account has no row with this id; update
     * delegates here.
     */
    public int updateConversation(String account, String conversationId, ContentValues values) {
        return helper.getWritableDatabase().update(ConversationValues.TABLE, values,
                ConversationValues.ACCOUNT + " = ? AND " + ConversationValues.CONVERSATION_ID + " = ?",
                new String[] { account, conversationId });
    }

    /**
     * Returns the number of rows removed; the primary key allows at most one.
     */
    public int deleteConversation(Context context, String account, String conversationId) {
        return helper.getWritableDatabase().delete(ConversationValues.TABLE,
                ConversationValues.ACCOUNT + " = ? AND " + ConversationValues.CONVERSATION_ID + " = ?",
                new String[] { account, conversationId });
    }

    /**
     * 存下一段收到或发出的对话后写入它的会话：没有这一行时插入，已有时更新对方、帖子与时间；
     * 未读数加上 newCount，正在与对方聊天时不加。返回写入后的会话，带上双方与最后一条消息。
     */
    public Conversation saveTalk(Context context, String account, ImTalk talk, int newCount) {
        Conversation conversation = new Conversation();
        conversation.peer = new ConversationParticipant(talk.getPeerId(context), talk.getPeerName(context));
        if (talk.post != null) {
            conversation.postInfo = new ConversationPostInfo();
            conversation.postInfo.postId = talk.post.id;
        }
        String conversationId = conversation.getConversationId(context);
        // getSessionKey must return non-null here, or equals throws.
        if (talk.getSessionKey(context).equals(WebimHelper.currentUserId)) {
            newCount = 0;
        }
        // Without a last message the current time is stored, in seconds since the epoch.
        long updateTime = talk.lastMsg != null ? talk.lastMsg.updateTime : System.currentTimeMillis() / 1000L;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ConversationValues.ACCOUNT, account);
        values.put(ConversationValues.CONVERSATION_ID, conversationId);
        // Creates the row only when this (account, conversation_id) key is absent; for an existing
        // one the insert is ignored and the UPDATE below handles both cases alike.
        db.insertWithOnConflict(ConversationValues.TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // The count is raised inside SQL rather than read and rewritten, and a fresh row starts
        // from the column default 0: a row at 3 with newCount 2 ends at 5.
        db.execSQL("UPDATE " + ConversationValues.TABLE + " SET " + ConversationValues.PEER_ID + " = ?, "
                + ConversationValues.PEER_NAME + " = ?, " + ConversationValues.POST_ID + " = ?, "
                + ConversationValues.UPDATE_TIME + " = ?, " + ConversationValues.UNREAD_COUNT + " = "
                + ConversationValues.UNREAD_COUNT + " + ? WHERE " + ConversationValues.ACCOUNT + " = ? AND "
                + ConversationValues.CONVERSATION_ID + " = ?", new Object[] { conversation.peer.id,
                conversation.peer.name, talk.post != null ? talk.post.id : null, updateTime, newCount, account,
                conversationId });
        // Read back so the result carries the stored unread count, extra and remark name, not just
        // the values written here.
        Conversation saved = findConversation(account, conversationId);
        // Sender and receiver are set only on the returned object; the table keeps the peer alone.
        if (talk.fromUser != null) {
            saved.sender = new ConversationParticipant(talk.fromUser.userId, talk.fromUser.name);
        }
        if (talk.toUser != null) {
            saved.receiver = new ConversationParticipant(talk.toUser.userId, talk.toUser.name);
        }
        saved.lastMessage = talk.lastMsg;
        return saved;
    }

    /**
     * 没有这个会话时返回 null。
     */
    public Conversation findConversation(String account, String conversationId) {
        List list = query(ConversationValues.ACCOUNT + " = ? AND " + ConversationValues.CONVERSATION_ID + " = ?",
                new String[] { account, conversationId });
        // The primary key leaves at most one match.
        return list.isEmpty() ? null : (Conversation) list.get(0);
    }

    /**
     * 按条件取会话，最近更新的在前。
     */
    public List query(String selection) {
        return query(selection, null);
    }

    /**
     * Every column is read (null projection) and rows come newest update_time first; sender,
     * receiver, lastMessage and requestInfo stay null on the results.
     */
    private List query(String selection, String[] selectionArgs) {
        List result = new ArrayList();
        Cursor cursor = helper.getReadableDatabase().query(ConversationValues.TABLE, null, selection,
                selectionArgs, null, null, ConversationValues.UPDATE_TIME + " DESC");
        try {
            while (cursor.moveToNext()) {
                Conversation conversation = new Conversation();
                String peerId = cursor.getString(cursor.getColumnIndex(ConversationValues.PEER_ID));
                // A row saved without a peer gets no peer object, so its conversation id falls
                // back to sender, also null here, giving an empty peer part.
                if (peerId != null) {
                    conversation.peer = new ConversationParticipant(peerId,
                            cursor.getString(cursor.getColumnIndex(ConversationValues.PEER_NAME)));
                }
                String postId = cursor.getString(cursor.getColumnIndex(ConversationValues.POST_ID));
                if (postId != null) {
                    conversation.postInfo = new ConversationPostInfo();
                    conversation.postInfo.postId = postId;
                }
                conversation.unreadCount = cursor.getInt(cursor.getColumnIndex(ConversationValues.UNREAD_COUNT));
                conversation.extra = cursor.getString(cursor.getColumnIndex(ConversationValues.EXTRA));
                conversation.remarkName = cursor.getString(cursor.getColumnIndex(ConversationValues.REMARK_NAME));
                result.add(conversation);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private int sumUnread(String selection, String[] selectionArgs) {
        Cursor cursor = helper.getReadableDatabase().query(ConversationValues.TABLE,
                new String[] { "SUM(" + ConversationValues.UNREAD_COUNT + ")" }, selection, selectionArgs,
                null, null, null);
        try {
            // An aggregate query returns one row even when nothing matches, its value then SQL
            // NULL; the 0 branch covers a cursor with no row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Schema version 1; raising it runs onUpgrade, which is empty and so leaves an
            // existing table unchanged.
            super(context, "im_conversation.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key is what makes saveTalk's CONFLICT_IGNORE insert a no-op
            // for a known conversation, and the default 0 keeps unread_count + ? from adding to
            // NULL.
            db.execSQL("CREATE TABLE " + ConversationValues.TABLE + " (" + ConversationValues.ACCOUNT + " TEXT NOT NULL, "
                    + ConversationValues.CONVERSATION_ID + " TEXT NOT NULL, " + ConversationValues.POST_ID + " TEXT, "
                    + ConversationValues.PEER_ID + " TEXT, "
                    + ConversationValues.PEER_NAME + " TEXT, " + ConversationValues.UNREAD_COUNT + " INTEGER DEFAULT 0, "
                    + ConversationValues.REMARK_NAME + " TEXT, " + ConversationValues.EXTRA + " TEXT, "
                    + ConversationValues.UPDATE_TIME + " INTEGER DEFAULT 0, PRIMARY KEY ("
                    + ConversationValues.ACCOUNT + ", " + ConversationValues.CONVERSATION_ID + "))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
