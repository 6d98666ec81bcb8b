package com.oblalor.im.model.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.oblalor.im.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationDaoTest {

    @Test
    public void unreadIsCountedPerAccountAndClearedPerConversation() {
        Context context = RuntimeEnvironment.getApplication();
        ConversationDao dao = ConversationDao.getInstance();
        assertEquals(0, dao.countUnread(context, "7"));

        SQLiteDatabase db = context.openOrCreateDatabase("im_conversation.db", 0, null);
        insert(db, "7", "-871001-7", 2);
        insert(db, "7", "55-12-7", 5);
        insert(db, "8", "55-12-8", 9);
        db.close();

        // The tab badge: all unread of the account minus the system conversation's.
        assertEquals(7, dao.countUnread(context, "7"));
        assertEquals(2, dao.countUnread(context, "7", "-871001-7"));

        Conversation conversation = dao.findConversation("7", "55-12-7");
        conversation.unreadCount = 0;
        ContentValues values = new ContentValues();
        ConversationValues.putUnreadCount(values, conversation);
        dao.updateConversation("7", "55-12-7", values);

        assertEquals(2, dao.getUnreadCount(context, "7"));
        assertEquals(9, dao.getUnreadCount(context, "8"));
    }

    private static void insert(SQLiteDatabase db, String account, String conversationId, int unread) {
        ContentValues values = new ContentValues();
        values.put(ConversationValues.ACCOUNT, account);
        values.put(ConversationValues.CONVERSATION_ID, conversationId);
        values.put(ConversationValues.UNREAD_COUNT, unread);
        db.insert(ConversationValues.TABLE, null, values);
    }
}
