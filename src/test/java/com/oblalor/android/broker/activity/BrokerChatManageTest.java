/*
 * Drives one flow across three screens: the message tab of TabMainActivity lists conversations, a
 * tap on the first row starts BrokerIMChatRoomActivity, and that room's right text button starts
 * ChatManageActivity, whose save is then checked against what ConversationDao holds. setUp writes
 * a session through LoginManager, sets GJApplication.syncLock and binds a real UserStatusService,
 * so the screens have a user, a lock and a status service before any of them is built. Each next
 * screen is built by Robolectric from the intent the previous one recorded, so the test controls
 * every step. Asynchronous updates are awaited with waitFor from HouseItemListActivityTest.
 */
package com.oblalor.android.broker.activity;

import static com.oblalor.android.broker.activity.HouseItemListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.TestBackend;
import com.oblalor.android.data.status.UserStatusService;
import com.oblalor.android.exwebim.WebimConnection;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.backend.BackendServer;
import com.oblalor.im.model.Conversation;
import com.oblalor.im.model.db.ConversationDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The v2 message tab opens a talk in the broker's chat room, whose manage button names the
 * customer and marks him important.
 */
@RunWith(RobolectricTestRunner.class)
public class BrokerChatManageTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test gets its own backend.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Writes the session straight into storage instead of sending a login request; the test
        // later reads the user id back through WebimHelper.getUserId.
        LoginManager.saveUserSession(app, "500101", "zhangwei", "session", "token", null);
        // GJLifeActivityTest in this document shows a GJLifeActivity finishing at once when this
        // lock is null, so it is set before any screen is built.
        GJApplication.syncLock = new Object();
        // Robolectric does not perform real binding; registering this service's binder under its
        // component name hands it to any bindService call for UserStatusService.
        UserStatusService service = Robolectric.setupService(UserStatusService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UserStatusService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        // Disconnects the shared connection instance so no IM state carries over into the next
        // test.
        WebimConnection.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void manageButtonRenamesAndMarksTheCustomerImportant() throws Exception {
        final String me = WebimHelper.getUserId(app);
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // Switching the tab only queues work, so the main looper is idled before the list view is
        // looked up.
        main.tabHost.setCurrentTabByTag("message_list");
        shadowOf(Looper.getMainLooper()).idle();
        final ListView talks = (ListView) main.findViewById(R.id.chat_list_view);
        // The list fills from the backend in the background, so the test waits until the adapter
        // has at least one row.
        waitFor(new HouseItemListActivityTest.Condition() {
            public boolean met() {
                return talks.getAdapter().getCount() > 0;
            }
        });
        // the talks the stand-in still held for the broker, newest first
        Conversation tapped = (Conversation) talks.getAdapter().getItem(0);
        // Position 0 with a null view mimics a tap on the first row; its Conversation was taken
        // beforehand so it can be looked up by id at the end.
        talks.performItemClick(null, 0, 0);
        // Robolectric records started intents instead of launching them; this pops the one the tap
        // produced.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BrokerIMChatRoomActivity.class.getName(), intent.getComponent().getClassName());

        final BrokerIMChatRoomActivity room = Robolectric.buildActivity(BrokerIMChatRoomActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, room.findViewById(R.id.chat_post_button).getVisibility());
        // The right button's text arrives only after a lookup answers, so its visibility is
        // checked after that text is non-empty.
        waitFor(new HouseItemListActivityTest.Condition() {
            public boolean met() {
                // the deal lookup as the broker's side answered and left the button shown
                return ((TextView) room.findViewById(R.id.right_text_btn)).getText().length() > 0;
            }
        });
        assertEquals(View.VISIBLE, room.findViewById(R.id.right_text_btn).getVisibility());
        room.findViewById(R.id.right_text_btn).performClick();
        Intent manageIntent = shadowOf(room).getNextStartedActivity();
        assertEquals(ChatManageActivity.class.getName(), manageIntent.getComponent().getClassName());

        ChatManageActivity manage = Robolectric.buildActivity(ChatManageActivity.class, manageIntent).setup().get();
        ((TextView) manage.findViewById(R.id.edit_contact)).setText("陈女士 建外三居");
        // Toggling this switch sets the contact type that the last assertion expects to be stored
        // as 1.
        manage.findViewById(R.id.layout_switch_contact).performClick();
        manage.findViewById(R.id.bottom_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());

        // Reads the conversation back by the current user and the tapped conversation's id, so the
        // check covers stored data and not only the screen.
        Conversation saved = ConversationDao.getInstance().findConversation(me, tapped.getConversationId(app));
        assertEquals("陈女士 建外三居", saved.remarkName);
        assertTrue(saved.extra.contains("\"contactType\":1"));
    }
}
