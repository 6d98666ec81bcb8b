/*
 * Tests the broker's home screen after login. loggedIn() is the shared setup that several other
 * job tests start from: it logs in through the login form, checks that the main screen is current
 * and dismisses the update dialog, so callers begin on the home screen.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.oblalor.android.broker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /**
     * Fails at once if login does not reach MainActivity, so a dependent test stops at that step
     * and not at a later lookup.
     */
    static AppStart loggedIn() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("type LoginName zhangwei");
        app.step("type Password abc123");
        app.step("click BtnMenulogin");
        assertTrue(app.current() instanceof MainActivity);
        // the start's check offers the newer version (the app is 1.0, the stand-in's newest 2.4.0): later
        assertEquals("发现新版本", text(app, "title"));
        // left_btn dismisses the update dialog. Without this step the following steps would act on
        // the dialog instead of the home screen.
        app.step("click left_btn");
        return app;
    }

    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void showsTheBrokerAsksBeforeExitAndStartsAgain() throws Exception {
        AppStart app = loggedIn();
        assertEquals("张伟", text(app, "name"));
        assertEquals("2", text(app, "popularizing_count_view"));
        assertEquals("2", text(app, "unpopularize_count_view"));
        app.step("back");
        assertEquals("确定要退出房产经纪人吗？", text(app, "message"));
        app.step("click right_btn");
        // isFinishing shows that confirming the exit closes the activity rather than leaving the
        // user on it.
        assertTrue(app.current().isFinishing());
        // the app has closed: a start opens it again
        app.step("start com.oblalor.android.broker.activity.LaunchActivity");
        assertTrue(app.current() instanceof MainActivity);
    }
}
