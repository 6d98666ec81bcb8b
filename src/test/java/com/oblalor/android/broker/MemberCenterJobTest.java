/*
 * Walks the member centre from a logged-in home. It opens About, sends feedback after an empty
 * attempt, switches push to all day, and logs out. A separate test asks for a version check and
 * reads the offered update. Results are checked on the screens, on the fake server's recorded
 * feedback, and in the app's stored settings.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.broker.activity.AboutActivity;
import com.oblalor.android.broker.activity.FeedbackActivity;
import com.oblalor.android.broker.activity.LoginActivity;
import com.oblalor.android.broker.activity.MemberCenterActivity;
import com.oblalor.android.broker.activity.NotifySetActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.model.NotificationSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterJobTest {

    @Test
    public void aboutFeedbackPushSettingsAndLogout() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("click right_image_btn");
        assertTrue(app.current() instanceof MemberCenterActivity);

        app.step("click about_layout");
        assertTrue(app.current() instanceof AboutActivity);
        app.step("back");

        app.step("click feedback_layout");
        assertTrue(app.current() instanceof FeedbackActivity);
        app.step("click feedback_button");
        assertEquals(View.VISIBLE, app.find("feedback_not_null_hint").getVisibility());
        // An empty submit shows the not-null hint and sends nothing, so the server has no feedback
        // yet.
        assertEquals(0, app.server().feedbacks.size());
        app.step("type feedback_edittext_content 希望增加夜间模式");
        app.step("type feedback_edittext_number 13800000001");
        app.step("click feedback_button");
        // Index 2 of the first recorded feedback entry holds the typed content. After sending, the
        // feedback screen closes back to the member centre.
        assertEquals("希望增加夜间模式", app.server().feedbacks.get(0)[2]);
        assertTrue(app.current() instanceof MemberCenterActivity);

        app.step("click post_set_layout");
        assertTrue(app.current() instanceof NotifySetActivity);
        app.step("click all_day_push");
        app.step("back");
        // Choosing all-day push and leaving the screen stores an end hour of 24 in the
        // notification settings.
        assertEquals(24, NotificationSetting.getInstance().endTime);

        app.step("click logout_button");
        // Logging out asks for confirmation; right_btn confirms, and the login screen is shown
        // again.
        app.step("click right_btn");
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void checkVersionOffersTheNewest() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("click right_image_btn");
        app.step("click check_version_layout");
        assertEquals("发现新版本", ((TextView) app.find("title")).getText().toString());
        assertEquals("修复已知问题，提升聊天稳定性", ((TextView) app.find("message")).getText().toString());
        // The check shows a dialog with the new version's notes and also stores the update info,
        // whose version is read back here.
        assertEquals("2.4.0", AppDataHelper.getUpdateInfo(RuntimeEnvironment.getApplication()).getVersion());
    }
}
