/*
 * Saves a broker session and a stored talk, hands the talk to IMChatRoomActivity under a key in
 * the intent, and checks what the room shows. The first test also sends a text, waits until the
 * store holds it under a server-given id, then receives a message held on the backend and one the
 * seeker posts over HTTP. Every other test saves its own account first, since stored talks outlive
 * a test. setUp binds a UserStatusService to the room; tearDown disconnects the shared
 * WebimConnection before stopping the server.
 */
package com.oblalor.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.TestBackend;
import com.oblalor.android.data.status.UserStatusService;
import com.oblalor.android.exwebim.WebimConnection;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.backend.BackendServer;
import com.oblalor.im.ImUtils;
import com.oblalor.im.message.ChatMessage;
import com.oblalor.im.message.TextChatItem;
import com.oblalor.im.model.Conversation;
import com.oblalor.im.model.db.ConversationDao;
import com.oblalor.im.model.db.ConversationValues;
import com.oblalor.im.receiver.MsgReceiver;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The broker opens a talk from the home list, sends a text and gets the seeker's answer over the
 * IM socket of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // 500101 is the receiving user in the first test's talk and in the body sendAsSeeker
        // posts.
        LoginManager.saveUserSession(app, "500101", "zhangwei", "session", "token", null);
        // as after LaunchActivity: screens opened without it send the user back to the launcher
        GJApplication.syncLock = new Object();
        // the online-status service the room binds, as the system would hand it over
        UserStatusService service = Robolectric.setupService(UserStatusService.class);
        // Robolectric hands this binder to any bindService call for this component name.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UserStatusService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        // The connection is a singleton that outlives the test, so it is closed before the server
        // goes away.
        WebimConnection.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void opensTalkSendsTextAndReceivesAnswer() throws Exception {
        String me = WebimHelper.getUserId(app);
        // One message, id 41, from peer 700001, with one new message counted on the talk.
        ImTalk talk = ImTalk.parseJson("{\"fromUser\":{\"id\":\"700001\",\"name\":\"刘先生\"},"
                + "\"toUser\":{\"id\":\"500101\",\"name\":\"张伟\"},\"post\":{\"id\":\"8000001_7_1\"},"
                + "\"talk\":{\"id\":\"1\",\"fromTalkId\":\"1\",\"toTalkId\":\"1\",\"channel\":1009,\"msgNewCount\":1},"
                + "\"msgs\":[{\"id\":41,\"fromUserId\":\"700001\",\"content\":\"请问望京西园的两居还在吗？\","
                + "\"updateTime\":1700000000,\"type\":0}]}");
        // Saved under this account before the room opens, so the room finds its history.
        MessageStore.getInstance().saveTalk(app, me, talk);
        // Registered so that messages pushed over the socket reach the room.
        MsgReceiver.getInstance(app).register(app);
        String key = WebimHelper.nextId();
        // The room reads the talk back by the key passed in "recv_webim_result".
        WebimHelper.putPending(key, talk);
        Intent intent = new Intent(app, IMChatRoomActivity.class).putExtra("is_broker_client", true)
                .putExtra("recv_webim_result", key);
        final IMChatRoomActivity room = Robolectric.buildActivity(IMChatRoomActivity.class, intent).setup().get();
        final ListView list = (ListView) room.findViewById(R.id.listview_chating_room);

        assertEquals("刘先生", ((TextView) room.findViewById(R.id.center_text)).getText().toString());
        assertEquals("请问望京西园的两居还在吗？", ((TextChatItem) list.getAdapter().getItem(0)).text);

        ((EditText) room.findViewById(R.id.send_msg_edittext)).setText("在的，周六下午可以看房");
        room.findViewById(R.id.send_text).performClick();
        // The sent text is the last row and the input is cleared before the server replies.
        assertEquals("在的，周六下午可以看房", ((TextChatItem) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).text);
        assertEquals("", ((EditText) room.findViewById(R.id.send_msg_edittext)).getText().toString());
        // the server took it: the room stores it under the id the server gave
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // storedTexts counts only messages with msgId above 0, so this holds once the
                // server has given the message its id.
                return storedTexts(room).contains("在的，周六下午可以看房");
            }
        });

        // the room asked for the connection on resume: what waited on the server for this talk
        // arrives, then what the seeker sends now is pushed over the socket
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shownTexts(list).contains("周六下午方便看房吗？");
            }
        });
        // The seeker's message is posted over HTTP; the reply must carry a "data" field.
        assertTrue(sendAsSeeker("好的，周六见").contains("\"data\""));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shownTexts(list).contains("好的，周六见");
            }
        });
        assertEquals("好的，周六见", ((TextChatItem) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).text);
        // Four rows: the peer's question, the broker's text, the message held on the server and
        // the seeker's answer.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void aConversationOfTheListOpensItsStoredTalk() {
        // an account of its own: the stores outlive a test, and the other test reads 500101's talks
        LoginManager.saveUserSession(app, "500107", "lina", "session", "token", null);
        String me = WebimHelper.getUserId(app);
        ImTalk talk = ImTalk.parseJson("{\"fromUser\":{\"id\":\"700002\",\"name\":\"王女士\"},"
                + "\"toUser\":{\"id\":\"" + me + "\"},\"post\":{\"id\":\"8000002_7_1\"},"
                + "\"talk\":{\"id\":\"2\",\"channel\":1009},\"msgs\":[{\"id\":61,\"fromUserId\":\"700002\","
                + "\"content\":\"三居什么价？\",\"updateTime\":1700000000}]}");
        MessageStore.getInstance().saveTalk(app, me, talk);
        StringBuilder selection = new StringBuilder();
        // Restricts the conversation query to this account; the last match for peer 700002 is
        // kept, and none leaves listed null.
        ConversationValues.appendAccountSelection(selection, me);
        Conversation listed = null;
        for (Object o : ConversationDao.getInstance().query(selection.toString())) {
            if ("700002".equals(((Conversation) o).peer.id)) {
                listed = (Conversation) o;
            }
        }
        // as IMChatListFragment hands a tapped conversation to the room
        ImUtils.cacheConversation("listed", listed);
        Intent intent = new Intent(app, IMChatRoomActivity.class).putExtra("is_broker_client", true)
                .putExtra("recv_webim_result", "listed");
        ActivityController<IMChatRoomActivity> controller = Robolectric.buildActivity(IMChatRoomActivity.class, intent).setup();
        IMChatRoomActivity room = controller.get();

        assertEquals("王女士", ((TextView) room.findViewById(R.id.center_text)).getText().toString());
        ListView list = (ListView) room.findViewById(R.id.listview_chating_room);
        assertEquals("三居什么价？", ((TextChatItem) list.getAdapter().getItem(0)).text);
        // Torn down here, since tearDown does not touch the room.
        controller.pause().stop().destroy();
    }

    @Test
    public void aSentTextWithQuotesReadsAsTyped() {
        LoginManager.saveUserSession(app, "500110", "zhaomin", "session", "token", null);
        ActivityController<IMChatRoomActivity> controller = openStoredTalk("700003", "3", "赵先生", "有车位吗？");
        IMChatRoomActivity room = controller.get();
        ListView list = (ListView) room.findViewById(R.id.listview_chating_room);

        ((EditText) room.findViewById(R.id.send_msg_edittext)).setText("物业说\"有\"");
        room.findViewById(R.id.send_text).performClick();
        assertEquals("物业说\"有\"", ((TextChatItem) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).text);
        controller.pause().stop().destroy();
    }

    @Test
    public void aTalkHoldingAnEmptyTextOpens() {
        LoginManager.saveUserSession(app, "500111", "sunli", "session", "token", null);
        // The peer's message has empty content.
        ActivityController<IMChatRoomActivity> controller = openStoredTalk("700001", "4", "刘先生", "");
        ListView list = (ListView) controller.get().findViewById(R.id.listview_chating_room);
        // the peer's empty text is the first row, and the list lays out its rows
        assertEquals("", ((TextChatItem) list.getAdapter().getItem(0)).text);
        // Rows were laid out, so an empty text did not stop the list.
        assertTrue(list.getChildCount() > 0);
        controller.pause().stop().destroy();
    }

    /** Stores a talk of the signed-in broker with one message of the peer and opens its room. */
    private ActivityController<IMChatRoomActivity> openStoredTalk(String peer, String talkId, String name, String text) {
        ImTalk talk = ImTalk.parseJson("{\"fromUser\":{\"id\":\"" + peer + "\",\"name\":\"" + name + "\"},"
                + "\"toUser\":{\"id\":\"" + WebimHelper.getUserId(app) + "\"},\"post\":{\"id\":\"8000001_7_1\"},"
                + "\"talk\":{\"id\":\"" + talkId + "\",\"channel\":1009},\"msgs\":[{\"id\":71,\"fromUserId\":\"" + peer
                + "\",\"content\":\"" + text + "\",\"updateTime\":1700000000}]}");
        MessageStore.getInstance().saveTalk(app, WebimHelper.getUserId(app), talk);
        String key = WebimHelper.nextId();
        WebimHelper.putPending(key, talk);
        Intent intent = new Intent(app, IMChatRoomActivity.class).putExtra("is_broker_client", true)
                .putExtra("recv_webim_result", key);
        return Robolectric.buildActivity(IMChatRoomActivity.class, intent).setup();
    }

    /**
     * Every item is cast to TextChatItem, so any other row type throws here.
     */
    private static List<String> shownTexts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextChatItem) list.getAdapter().getItem(i)).text);
        }
        return texts;
    }

    private List<String> storedTexts(IMChatRoomActivity room) {
        List<String> texts = new ArrayList<String>();
        // Loaded by the room's own ids; null means nothing is stored yet and gives an empty list.
        Vector stored = MessageStore.loadMessages(app, room.selfId, room.peerId);
        if (stored != null) {
            for (Object o : stored) {
                ChatMessage message = (ChatMessage) o;
                if (message.msgId > 0) {
                    texts.add(((TextChatItem) message.getContent(0)).text);
                }
            }
        }
        return texts;
    }

    /** The seeker's client sends its message to the broker through the stand-in. */
    private String sendAsSeeker(String text) throws Exception {
        // Sent as user 700001 to account 500101; the text goes into "contents" unescaped, with
        // "content" left empty.
        URL url = new URL(server.url() + "/webim/index.php?op=sendmsg&userId=700001&mobileType=801&domain=lxf");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        String body = "{\"fromUser\":{\"id\":\"700001\"},\"toUser\":{\"id\":\"500101\"},\"post\":{\"id\":\"8000001_7_1\"},"
                + "\"talk\":{\"channel\":\"1009\"},\"msgs\":[{\"content\":\"\",\"contents\":[\"" + text + "\"],\"type\":0}]}";
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        return StreamUtils.readString(connection.getInputStream());
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Unlike TemplateActivityTest.waitFor, the looper is idled before each check, and a missed
        // deadline fails as an assertion after 50 ms steps.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
