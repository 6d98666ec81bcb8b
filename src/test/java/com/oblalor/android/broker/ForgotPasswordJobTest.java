/*
 * One Robolectric test walks the broker app's forgotten-password flow. It first enters a wrong
 * captcha that keeps it on step one. It then goes through captcha, SMS code and a new password
 * across the three step layouts, confirms the reset by toast, and finally logs in with the new
 * password to reach MainActivity.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.broker.activity.ForgotPasswordActivity;
import com.oblalor.android.broker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {

    @Test
    public void resetsThePasswordByPhoneCaptchaAndSmsCode() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start " + ForgotPasswordActivity.class.getName());
        app.step("type phone_edit_text 13800000001");
        // A wrong captcha keeps step one visible.
        app.step("type random_code_edit_text 0000x");
        app.step("click next_button");
        assertEquals(View.VISIBLE, app.find("step_one_layout").getVisibility());
        // A fresh captcha is fetched first. The $captcha:get_password value is the step's
        // reference to that issued code, not a literal.
        app.step("click change_random_code");
        app.step("type random_code_edit_text $captcha:get_password");
        app.step("click next_button");
        assertEquals(View.VISIBLE, app.find("step_two_layout").getVisibility());
        // The $sms: value refers to the SMS code sent to this phone number.
        app.step("type message_code_edit_text $sms:13800000001");
        app.step("click next_button");
        assertEquals(View.VISIBLE, app.find("step_three_layout").getVisibility());
        app.step("type new_password_edit_text new456");
        app.step("type new_password_confirm_edit_text new456");
        app.step("click next_button");
        assertEquals("重置密码成功！", app.toastText());

        // The same AppStart continues on the login screen, which must accept the new password.
        app.step("type LoginName zhangwei");
        app.step("type Password new456");
        app.step("click BtnMenulogin");
        assertTrue(app.current() instanceof MainActivity);
    }
}
