package com.oblalor.android.exwebim.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.exwebim.model.db.TalkStore;
import com.oblalor.android.lib.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Unread counts of the talk list: each arrival adds its new messages to the talk's count, the
 * total is the sum over the account's talks, and reading a talk resets it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {

    private static ImTalk talk(String peer, long... ids) {
        StringBuilder msgs = new StringBuilder();
        for (long id : ids) {
            msgs.append(msgs.length() > 0 ? "," : "").append("{\"id\":").append(id)
                    .append(",\"fromUserId\":\"").append(peer).append("\",\"content\":\"m").append(id)
                    .append("\",\"updateTime\":").append(1700000000 + id).append("}");
        }
        return ImTalk.parseJson("{\"fromUser\":{\"id\":\"" + peer + "\",\"name\":\"p\"},\"toUser\":{\"id\":\"500109\"},"
                + "\"talk\":{\"id\":\"" + peer + "\",\"channel\":1009},\"msgs\":[" + msgs + "]}");
    }

    @Test
    public void arrivalsAddUpPerTalkAndReadingResets() {
        Application app = RuntimeEnvironment.getApplication();
        // an account of its own: the message store outlives a test, and others store talks of 500101
        LoginManager.saveUserSession(app, "500109", "zhangwei", "session", "token", null);
        String me = WebimHelper.getUserId(app);
        MessageStore store = MessageStore.getInstance();

        assertEquals(2, store.saveTalk(app, me, talk("700001", 1, 2)));
        store.saveTalk(app, me, talk("700001", 3));
        store.saveTalk(app, me, talk("700002", 4));

        assertEquals(3, MessageStore.deleteTalk(app, me, "700001-500109"));
        assertEquals(4, MessageStore.deleteUserTalks(app, me));
        assertEquals(3, MessageStore.loadMessages(app, me, "700001-500109").size());
        assertEquals("m3", MessageStore.loadLastMessage(app, me, "700001-500109").content);
        // the home list reads the same rows
        assertEquals(2, TalkStore.loadTalks(app, me).size());

        MessageStore.updateNewCount(app, me, "700001-500109", -1);
        assertEquals(0, MessageStore.deleteTalk(app, me, "700001-500109"));
        assertEquals(1, MessageStore.deleteUserTalks(app, me));
        for (Object talk : TalkStore.loadTalks(app, me)) {
            ImTalk t = (ImTalk) talk;
            assertEquals("700001".equals(t.getPeerId(app)) ? 0 : 1, t.newMsgCount);
        }
    }
}
