/*
 * Logs in by password as HouseItemListActivityTest does, builds TabMainActivity and waits for
 * BrokerPostInfo, then opens MyInviteCodeActivity by replaying the intent started from the setting
 * tab. The screen must show the broker's own code in its notice and an input area; entering
 * another code and pressing OK must hide the area and clear canInputInviteCode in the shared
 * BrokerPostInfo. Every wait goes through HouseItemListActivityTest.waitFor.
 */
package com.oblalor.android.broker.activity;

import static com.oblalor.android.broker.activity.HouseItemListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.TestBackend;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 我的邀请码 (from the v2 setting tab) shows the broker's own code from his info and takes the
 * code of the broker who invited him once.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInviteCodeActivityTest {

    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        server = TestBackend.start();
        GJApplication.syncLock = new Object();
        // Cleared so the wait for a non-null instance below passes only after this run loads the
        // info again.
        BrokerPostInfo.setInstance(null);
        // A one-element array holds the flag the listener sets, since an anonymous class can only
        // capture final locals.
        final boolean[] done = new boolean[1];
        LoginManager.loginByPassword("zhangwei", "abc123", null, 0, new HttpCompleteListener() {
            @Override
            public void onHttpComplete(HttpRequestEntry entry) {
                LoginManager.handleLoginResponse(RuntimeEnvironment.getApplication(), entry, null);
                done[0] = true;
            }
        });
        waitFor(new HouseItemListActivityTest.Condition() {
            public boolean met() {
                return done[0];
            }
        });
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsOwnCodeAndTakesTheInvitersCode() throws Exception {
        // Waiting for the info before opening the screen means it is not built before the data it
        // shows exists.
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        waitFor(new HouseItemListActivityTest.Condition() {
            public boolean met() {
                return BrokerPostInfo.getInstance() != null;
            }
        });
        // Idling after the switch lets the setting page's views exist before the click target is
        // looked up.
        main.tabHost.setCurrentTabByTag("setting");
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.setting_invite_code).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyInviteCodeActivity.class.getName(), intent.getComponent().getClassName());

        final MyInviteCodeActivity screen = Robolectric.buildActivity(MyInviteCodeActivity.class, intent).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.txt_sa_notice1)).getText().toString().contains("ZW8K2Q"));
        // A visible input area means the broker may still enter an inviter's code.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_input_area).getVisibility());

        ((TextView) screen.findViewById(R.id.edt_input_area)).setText("LN5T7M");
        screen.findViewById(R.id.btn_ok).performClick();
        // The area is hidden only after the reply comes back, so the test waits for GONE instead
        // of checking right after the click.
        waitFor(new HouseItemListActivityTest.Condition() {
            public boolean met() {
                return screen.findViewById(R.id.view_input_area).getVisibility() == View.GONE;
            }
        });
        // The flag in the shared info is cleared, so the code can only be entered once.
        assertTrue(!BrokerPostInfo.getInstance().broker.canInputInviteCode);
    }
}
