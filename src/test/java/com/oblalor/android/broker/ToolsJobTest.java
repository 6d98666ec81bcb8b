package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The broker's tools: another broker's invite code, and a deal confirmed in a talk (the home talk
 * list lays out its rows as on the device, with native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsJobTest {

    @Test
    public void inviteCodeOfAnotherBrokerIsTakenOnce() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.broker.activity.TabMainActivity");
        app.step("click icon#4");
        app.step("click setting_invite_code");
        app.step("type edt_input_area ZW8K2Q");
        app.step("click btn_ok");
        String own = app.toastText();
        app.step("type edt_input_area LN5T7M");
        app.step("click btn_ok");
        assertEquals("邀请码已提交", app.toastText());
        assertEquals("不能填写自己的邀请码", own);
    }

    @Test
    public void dealConfirmedInTheTalk() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("click webim_talk_user_name");
        app.step("click right_text_btn");
        app.step("click right_btn");
        assertEquals("成交记录已提交", app.toastText());
        assertEquals("成交记录", ((TextView) app.find("right_text_btn")).getText().toString());
    }
}
