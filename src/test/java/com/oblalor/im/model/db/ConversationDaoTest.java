/*
 * Exercises ConversationDao's unread counts and conversation list on a Robolectric database. One
 * test writes rows straight into the table, so each count traces to known numbers, and then clears
 * one conversation. The other test saves talks through MessageStore and reads them back as one
 * conversation.
 */
package com.oblalor.im.model.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.im.model.Conversation;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationDaoTest {

    @Before
    public void newStore() throws Exception {
        // the dao keeps the database of the application it first saw; each test has its own
        Field instance = ConversationDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void unreadIsCountedPerAccountAndClearedPerConversation() {
        Context context = RuntimeEnvironment.getApplication();
        ConversationDao dao = ConversationDao.getInstance();
        // No rows exist yet, so the count is 0. The rows below go straight into the table, so this
        // first call must already have created it.
        assertEquals(0, dao.countUnread(context, "7"));

        // The rows are written to im_conversation.db directly, so the dao has to read that same
        // file.
        SQLiteDatabase db = context.openOrCreateDatabase("im_conversation.db", 0, null);
        insert(db, "7", "-871001-7", 2);
        insert(db, "7", "55-12-7", 5);
        insert(db, "8", "55-12-8", 9);
        db.close();

        // The tab badge: all unread of the account minus the system conversation's.
        assertEquals(7, dao.countUnread(context, "7"));
        // Account 7 adds up to 7 (2 + 5), and account 8's 9 is not counted. Given the system
        // conversation's id, only that row's 2 is counted.
        assertEquals(2, dao.countUnread(context, "7", "-871001-7"));

        Conversation conversation = dao.findConversation("7", "55-12-7");
        conversation.unreadCount = 0;
        ContentValues values = new ContentValues();
        ConversationValues.putUnreadCount(values, conversation);
        // The update is keyed by account and conversation id and carries the count copied from the
        // conversation.
        dao.updateConversation("7", "55-12-7", values);

        // With the 5 cleared, account 7 keeps only the system conversation's 2, and account 8
        // still has 9.
        assertEquals(2, dao.getUnreadCount(context, "7"));
        assertEquals(9, dao.getUnreadCount(context, "8"));
    }

    @Test
    public void storedTalksBecomeConversationsOfTheList() {
        Context context = RuntimeEnvironment.getApplication();
        // Saving a session gives WebimHelper a current user, whose id is the toUser of both talks.
        LoginManager.saveUserSession(context, "500108", "zhangwei", "session", "token", null);
        String me = WebimHelper.getUserId(context);
        String json = "{\"fromUser\":{\"id\":\"700005\",\"name\":\"刘先生\"},\"toUser\":{\"id\":\"" + me + "\"},"
                + "\"post\":{\"id\":\"8000001_7_1\"},\"talk\":{\"id\":\"1\",\"channel\":1009},\"msgs\":[";
        MessageStore.getInstance().saveTalk(context, me, ImTalk.parseJson(json
                + "{\"id\":51,\"fromUserId\":\"700005\",\"content\":\"在吗\",\"updateTime\":1700000000},"
                + "{\"id\":52,\"fromUserId\":\"700005\",\"content\":\"两居还在吗\",\"updateTime\":1700000001}]}"));
        // This save uses the same post, peer and talk as the first one, so both land in one
        // conversation with 3 unread (two messages, then one).
        MessageStore.getInstance().saveTalk(context, me, ImTalk.parseJson(json
                + "{\"id\":53,\"fromUserId\":\"700005\",\"content\":\"周六看房\",\"updateTime\":1700000002}]}"));

        StringBuilder selection = new StringBuilder();
        ConversationValues.appendAccountSelection(selection, me);
        List list = ConversationDao.getInstance().query(selection.toString());
        assertEquals(1, list.size());
        Conversation conversation = (Conversation) list.get(0);
        // The id joins the post id, the peer and the current user with dashes.
        assertEquals("8000001_7_1-700005-" + me, conversation.getConversationId(context));
        assertEquals("刘先生", conversation.peer.name);
        assertEquals(3, conversation.unreadCount);
    }

    /**
     * Only the account, conversation id and unread count are set here.
     */
    private static void insert(SQLiteDatabase db, String account, String conversationId, int unread) {
        ContentValues values = new ContentValues();
        values.put(ConversationValues.ACCOUNT, account);
        values.put(ConversationValues.CONVERSATION_ID, conversationId);
        values.put(ConversationValues.UNREAD_COUNT, unread);
        db.insert(ConversationValues.TABLE, null, values);
    }
}
