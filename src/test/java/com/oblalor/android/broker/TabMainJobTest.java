/*
 * Tests the main screen reached from a push, each one walking its tabs by index through AppStart
 * steps. fromAPush gives every test the same start: a newly logged-in app whose push notification
 * has been opened. After that, icon#4 leads to the settings pages and icon#2 to the messages. The
 * greeting test saves a greeting in GreetingsActivity, opens the chat from icon#2 and then checks
 * icon#3.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.broker.activity.MyInviteCodeActivity;
import com.oblalor.android.broker.activity.ShopLocationActivity;
import com.oblalor.im.activity.IMChatRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The v2 main screen opened by a type-8 push (its message tab first): the settings tab's tools, greetings, quick replies. */
@RunWith(RobolectricTestRunner.class)
public class TabMainJobTest {

    /**
     * Each call builds a new app through HomeJobTest.loggedIn, so no test sees another's state.
     */
    private static AppStart fromAPush() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        // The push body is JSON, and its type 8 decides which screen the notification opens.
        app.step("push {\"type\":8,\"nt\":\"刘先生给您发来新消息\"}");
        // Opening the notification is what starts the main screen, so this step must follow the
        // push.
        app.step("notification");
        return app;
    }

    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void inviteCodeAndShopFromTheSettingsTab() throws Exception {
        AppStart app = fromAPush();
        app.step("click icon#4");
        app.step("click setting_invite_code");
        assertTrue(app.current() instanceof MyInviteCodeActivity);
        // The message argument shows the notice text itself when the code is missing.
        assertTrue(text(app, "txt_sa_notice1"), text(app, "txt_sa_notice1").contains("ZW8K2Q"));
        app.step("back");
        app.step("click setting_shop_location");
        assertTrue(app.current() instanceof ShopLocationActivity);
        assertEquals("店铺名称：安家置业望京店", text(app, "txt_sl_name"));
    }

    @Test
    public void aGreetedNewCustomerStaysListedOpensAndIsKept() throws Exception {
        AppStart app = fromAPush();
        // All extras go in as strings with --es, including the user id and the post id.
        app.step("start com.oblalor.android.broker.activity.GreetingsActivity --es from greeting --es extra_to_user_id 700003"
                + " --es extra_to_user_name 赵先生 --es extra_post_id 9002_7_1_0");
        app.step("type greetings_content 赵先生您好，三里屯SOHO开间近地铁");
        app.step("click save_button");
        app.step("click icon#2");
        app.step("tap 赵先生");
        // Tapping the saved customer's name on the message tab must open the chat room, not
        // another page.
        assertTrue(app.current() instanceof IMChatRoomActivity);
        assertEquals("赵先生", text(app, "center_text"));
        // a registered customer, not anonymous: his state shows, and closing the room keeps him in 我的客户
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.center_text1).getVisibility());
        app.step("back");
        app.step("click icon#3");
        app.step("click customer_saved");
        assertEquals("赵先生", text(app, "txt_customer_name"));
    }

    @Test
    public void anEmptyQuickReplyIsRefusedWithItsReason() throws Exception {
        AppStart app = fromAPush();
        app.step("click icon#4");
        app.step("click setting_fast_reply");
        // Picks the third view with id android:text1, which is a row of the quick-reply list.
        app.step("click android:text1#3");
        // The hint is hidden before the save, so its text afterwards can only come from refusing
        // the blank reply.
        assertEquals(View.GONE, app.current().findViewById(R.id.fast_reply_null_hint).getVisibility());
        // Only blank space follows the field id, so the reply is empty once trimmed.
        app.step("type fast_reply_edittext_content  ");
        app.step("click right_text_btn");
        assertEquals("快捷回复不能为空", text(app, "fast_reply_null_hint"));
    }
}
