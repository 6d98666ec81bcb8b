package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.broker.activity.LoginActivity;
import com.oblalor.android.lib.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The general app's account, member center, comments, feedback, shop, calculators and forms. */
@RunWith(RobolectricTestRunner.class)
public class GeneralAccountJobTest {

    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private static AppStart loggedIn(String name) throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.GJLifeLoginActivity");
        app.step("type username_edit " + name);
        app.step("type password_edit abc123");
        app.step("click submit_btn");
        return app;
    }

    @Test
    public void registerByNameThenTheLoginUsesTheNewAccount() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.GJLifeLoginActivity");
        app.step("click btn_register");
        app.step("type phone_edit liuyang88");
        app.step("type password_edit 123");
        app.step("click submit_btn");
        assertEquals(View.VISIBLE, app.find("password_error").getVisibility());
        app.step("type password_edit liuyang2024");
        app.step("click submit_btn");
        assertEquals("登录成功", app.toastText());
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("liuyang88", LoginManager.getUserName());
    }
}
