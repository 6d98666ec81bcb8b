/*
 * Robolectric tests for the house seeker's screens, each launching the app fresh with
 * AppStart.launch(false). The publish test moves from PublicRequestActivity through
 * ValidateMsmCodeActivity to IntentHistoryActivity and ResponseActivity21, using the SMS code the
 * server recorded for the phone. The second test reads ImListenerRegistry's private listeners list
 * by reflection to check that a destroyed BrokerHeadListActivity is gone from it. The third checks
 * that locating and voice recording fill the form.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.oblalor.android.garield.searchroom.BrokerHeadListActivity;
import com.oblalor.android.garield.searchroom.IntentHistoryActivity;
import com.oblalor.android.garield.searchroom.PublicRequestActivity;
import com.oblalor.android.garield.searchroom.ResponseActivity21;
import com.oblalor.android.garield.searchroom.ValidateMsmCodeActivity;
import com.oblalor.im.ImListenerRegistry;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The house seeker's job: a rent request is published (the form asks again while the price is
 * missing), the phone is verified by SMS (a wrong code is refused), and the request in the history
 * opens the brokers' answers (a push reopening the history syncs it again); the form's 取消 drops its
 * voice note and a new one is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseSeekerJobTest {

    /**
     * The cast is unchecked: find must return a TextView for the id, or the helper throws
     * ClassCastException.
     */
    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void publishedRequestIsVerifiedListedAndAnsweredByBrokers() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        // Starts the form directly with extra_category 1, which the title check below shows is the
        // rent form. The 500 ms wait gives the started activity time to become current.
        app.current().startActivity(new Intent(app.current(), PublicRequestActivity.class).putExtra("extra_category", 1));
        app.step("wait 500");
        assertEquals("发布租房需求", text(app, "title_text"));
        app.step("click filter_text#1");
        app.step("click android:id/text1#2");
        app.step("click submit_button");
        assertEquals("请您选择房屋户型/价格/区域", text(app, "message"));
        app.step("wait 2500");
        app.step("click filter_text#2");
        app.step("click android:id/text1#4");
        app.step("click filter_text#3");
        app.step("click android:id/text1#1"); // 一室
        app.step("click price_layout");
        app.step("click android:id/text1#4");
        app.step("click submit_button");
        app.step("click right_btn");

        assertTrue(app.current() instanceof ValidateMsmCodeActivity);
        app.step("type phone_edit 13912345678");
        app.step("click send_code_btn");
        // A code that does not match the one the server issued is refused with a toast, and the
        // user stays on the code page.
        app.step("type code_edit 000000");
        app.step("click submit_btn");
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof ValidateMsmCodeActivity);
        // Types the code the server recorded for this phone, so the check does not depend on which
        // code the server generated.
        app.step("type code_edit " + app.server().smsCode("13912345678"));
        app.step("click submit_btn");
        // On success the code page and the form are both no longer current.
        assertTrue(!(app.current() instanceof ValidateMsmCodeActivity) && !(app.current() instanceof PublicRequestActivity));

        app.current().startActivity(new Intent(app.current(), IntentHistoryActivity.class));
        app.step("wait 500");
        // The history row joins the district and area, the room type and the price range chosen in
        // the form.
        assertEquals("海淀-中关村 一室 4000-6000元", text(app, "android:id/text1#1"));
        app.step("click android:id/text1#1");
        assertTrue(app.current() instanceof ResponseActivity21);
        // the brokers' one-room rent houses at 4000-6000元, newest first, and how many brokers answered
        assertEquals("李娜", text(app, "nick_name#1"));
        assertEquals("中关村东路一居", text(app, "post_title#1"));
        assertEquals("三里屯SOHO开间 近地铁", text(app, "post_title#2"));
        assertEquals("张伟", text(app, "nick_name#2"));
        assertTrue(text(app, "request_info_text").endsWith("2位经纪人已响应"));

        // the history, synced within the hour, is opened again from a push: the push syncs it anew
        app.step("back");
        assertTrue(app.current() instanceof IntentHistoryActivity);
        // intent_subscribe_last_time in the intent_subscribe preferences is read before the push,
        // so the test can tell a new sync from the earlier one.
        SharedPreferences synced = app.current().getSharedPreferences("intent_subscribe", Context.MODE_PRIVATE);
        long before = synced.getLong("intent_subscribe_last_time", 0);
        // callActivityOnNewIntent delivers the push intent to the activity already shown, through
        // onNewIntent, instead of starting another one.
        new Instrumentation().callActivityOnNewIntent(app.current(),
                new Intent(app.current(), IntentHistoryActivity.class).putExtra("extra_from", "extra_from_push"));
        app.step("wait 500");
        // A strictly greater time shows a new sync ran even though the last one was recent.
        assertTrue(synced.getLong("intent_subscribe_last_time", 0) > before);
    }

    @Test
    public void closedBrokerHeadsNoLongerListenForTalks() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start " + BrokerHeadListActivity.class.getName() + " --es request_id 1");
        Activity heads = app.current();
        assertTrue(heads instanceof BrokerHeadListActivity);
        app.step("back");
        assertTrue(heads.isDestroyed());
        // getDeclaredField plus setAccessible reaches the registry's private field. The test
        // throws NoSuchFieldException if the field is no longer named listeners.
        Field listeners = ImListenerRegistry.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        // The destroyed activity must not remain in the list of the registry instance that
        // getInstance returns for it.
        assertFalse(((List<?>) listeners.get(ImListenerRegistry.getInstance(heads))).contains(heads));
    }

    @Test
    public void locatingFillsThePlaceOfTheFix() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.garield.searchroom.PublicRequestActivity --ei extra_category 1");
        app.step("click location_button");
        app.step("wait 1500");
        // After the 1500 ms wait the located place fills location_text.
        assertEquals("北京市朝阳区望京", text(app, "location_text"));
        // a voice note, dropped by 取消, then a new one
        app.step("click loading_text");
        app.step("hold record_voice 1500");
        // The length label shows whole seconds held: 1500 ms gives 1" here and 2500 ms gives 2"
        // below.
        assertEquals("1\"", text(app, "loading_text"));
        app.step("click cancel_button");
        assertEquals("按住说话，录一段语音描述", text(app, "loading_text"));
        // photo_view stays hidden while the dropped note is gone, and is shown again once a new
        // note is recorded.
        assertTrue(!app.find("photo_view").isShown());
        app.step("click loading_text");
        app.step("hold record_voice 2500");
        assertEquals("2\"", text(app, "loading_text"));
        assertTrue(app.find("photo_view").isShown());
    }
}
