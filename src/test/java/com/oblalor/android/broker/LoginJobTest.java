/*
 * Logs in from the login form with seeded accounts and checks each outcome. A short password is
 * rejected on the form, and a wrong one brings up the captcha, after which the right password plus
 * captcha reaches home. A frozen account lands on the unfreeze page. A non-broker is sent back to
 * login with no credentials saved.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.broker.activity.LoginActivity;
import com.oblalor.android.broker.activity.MainActivity;
import com.oblalor.android.control.UnfrozenAccountActivity;
import com.oblalor.android.lib.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * The launch leaves the login form current, as the following steps type into its fields.
     * Callers then check where the login ended.
     */
    private AppStart login(String name, String password) throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("type LoginName " + name);
        app.step("type Password " + password);
        app.step("click BtnMenulogin");
        return app;
    }

    @Test
    public void wrongPasswordDemandsTheCaptchaThenLogsInToHome() throws Exception {
        AppStart app = login("zhangwei", "abc");
        // "abc" has 3 characters, under the 6 to 16 the form allows, so the form shows its own
        // error under the password field.
        assertEquals("密码为6-16个字符", ((TextView) app.find("passworderrorid")).getText().toString());
        app.step("type Password wrong12");
        app.step("click BtnMenulogin");
        assertTrue(app.current() instanceof LoginActivity);
        // The 6-character "wrong12" passes the form's length rule but is refused, so the screen
        // stays on LoginActivity and now shows the captcha field.
        assertEquals(View.VISIBLE, app.find("random_code_container").getVisibility());
        app.step("type Password abc123");
        app.step("type random_code_edit $captcha:login");
        app.step("click BtnMenulogin");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("张伟", ((TextView) app.find("name")).getText().toString());
    }

    @Test
    public void frozenAccountOpensTheUnfreezePage() throws Exception {
        AppStart app = login("lina", "abc123");
        assertTrue(app.current() instanceof UnfrozenAccountActivity);
    }

    @Test
    public void notABrokerIsLoggedOut() throws Exception {
        AppStart app = login("wangfang", "abc123");
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("对不起，你不是房产经纪人", app.toastText());
        // Besides the toast and the login screen, the test checks that the refused login left no
        // saved credentials behind.
        assertFalse(LoginManager.hasSavedCredentials(RuntimeEnvironment.getApplication()));
    }
}
