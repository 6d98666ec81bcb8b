/*
 * Tests the old web IM against the backend that AppStart starts. Both tests log in through
 * HomeJobTest, open IMUserListActivity and act through AppStart steps. The @Before method clears
 * WebimProvider's static instance, so every test opens its store afresh. The first test also calls
 * the backend over HTTP twice: once to read what is waiting for customer 700002, and once to send
 * that customer's reply, which the open chat must show after a wait. The second test checks one
 * row's preview text and unread badge after an answer.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.webim.IMChatRoomActivity;
import com.oblalor.android.webim.IMUserListActivity;
import com.oblalor.android.webim.storage.WebimProvider;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The old web IM beside the broker's own: after login its talk list (业务信息) holds the customers'
 * waiting talks from its own store, and a talk opens a chat whose answer reaches the customer
 * through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WebimJobTest {

    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** A fresh phone: the old IM's store (a process-wide single instance) opens this run's database. */
    @Before
    public void forgetStore() throws Exception {
        // getDeclaredField reaches the field even when it is private, and setAccessible must come
        // before set.
        java.lang.reflect.Field store = WebimProvider.class.getDeclaredField("instance");
        store.setAccessible(true);
        // The receiver is null because the field is static. As @Before, this runs ahead of each
        // test.
        store.set(null, null);
    }

    @Test
    public void oldTalkListOpensAChatWhoseAnswerReachesTheCustomer() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.webim.IMUserListActivity");
        assertTrue(app.current() instanceof IMUserListActivity);
        // The #1 and #2 suffixes pick the first and second matching view, so these lines fix the
        // order: 陈女士's talk comes before 刘先生's.
        assertEquals("陈女士", text(app, "webim_talk_user_name#1"));
        assertEquals("我可以今天去看一下吗？", text(app, "webim_talk_msg_content#1"));
        assertEquals("刘先生", text(app, "webim_talk_user_name#2"));

        // Opening the first talk should show its latest message as the received text.
        app.step("click webim_talk_user_name#1");
        assertTrue(app.current() instanceof IMChatRoomActivity);
        assertEquals("我可以今天去看一下吗？", text(app, "textview_reveivecontent"));
        app.step("type send_msg_edittext 可以，今天下午四点在小区门口见");
        app.step("click send_msg_button_layout");

        // the customer (700002) now has the answer waiting for him at the stand-in
        HttpURLConnection c = (HttpURLConnection) new URL(app.server().url() + "/backend/").openConnection();
        // setDoOutput turns the request into a POST with a body.
        c.setDoOutput(true);
        // The operation is named in the "interface" header, not in the path.
        c.setRequestProperty("interface", "GetNotRecvMsgs");
        try (OutputStream out = c.getOutputStream()) {
            // The body is form-style, with the JSON under jsonArgs.
            out.write("jsonArgs={\"userid\":700002}".getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream sends the request and waits for the reply; the whole body is kept for the
        // check and its message.
        String waiting = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Both parts must be present: the answer text and sender 500101. A matching text from
        // someone else would not pass.
        assertTrue(waiting, waiting.contains("可以，今天下午四点在小区门口见") && waiting.contains("\"fromUserId\":\"500101\""));

        // her answer reaches the open chat through the IM socket
        HttpURLConnection send = (HttpURLConnection) new URL(app.server().url() + "/webim/index.php?op=sendmsg&userId=700002").openConnection();
        send.setDoOutput(true);
        try (OutputStream out = send.getOutputStream()) {
            out.write(("{\"fromUser\":{\"id\":\"700002\"},\"toUser\":{\"id\":\"500101\"},\"post\":{\"id\":\"9003_7_5_0\"},"
                    + "\"talk\":{\"channel\":\"0\"},\"msgs\":[{\"content\":\"好的，四点见\"}]}").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the exchange before the app is given time to receive the
        // message.
        send.getInputStream().readAllBytes();
        // The reply reaches the chat by the IM socket, not at once, so the test waits.
        app.step("wait 2000");
        // #2 is the second received bubble; the first holds the customer's earlier question.
        assertEquals("好的，四点见", text(app, "textview_reveivecontent#2"));
    }

    /** The talk list's row of the customer with this name. */
    private static View row(AppStart app, String name) {
        // Any row works as a starting point, since it is used only to find the list.
        View first = app.find("webim_talk_user_name#1");
        // Climbs through the row's own layouts until the next parent is the ListView.
        while (!(first.getParent() instanceof ListView)) {
            first = (View) first.getParent();
        }
        ListView list = (ListView) first.getParent();
        // Only rows laid out on screen are searched, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView user = (TextView) list.getChildAt(i).findViewById(R.id.webim_talk_user_name);
            if (user != null && name.equals(user.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Failing here names the missing customer instead of giving a NullPointerException later.
        throw new AssertionError("no talk with " + name);
    }

    @Test
    public void aReadAndAnsweredTalkShowsItsAnswerAndNoUnreadOnTheList() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("wait 1000"); // the waiting messages arrive
        app.step("start com.oblalor.android.webim.IMUserListActivity");
        // Before the talk is opened, its unread badge must be showing.
        assertEquals(View.VISIBLE, row(app, "刘先生").findViewById(R.id.webim_talk_new_num).getVisibility());
        app.step("tap 刘先生");
        app.step("type send_msg_edittext 房子还在，周末可以来看");
        app.step("click send_msg_button_layout");
        app.step("back");
        // The row is found again by name after going back, so the check still holds if the list
        // changes order or rebuilds its views.
        assertEquals("房子还在，周末可以来看", ((TextView) row(app, "刘先生").findViewById(R.id.webim_talk_msg_content)).getText().toString());
        // Having read and answered the talk hides its badge entirely (GONE), not just empties it.
        assertEquals(View.GONE, row(app, "刘先生").findViewById(R.id.webim_talk_new_num).getVisibility());
    }
}
