/*
 * Runs MemberCenterActivity against a local BackendServer, started before each test and stopped
 * after it. The first test idles the main looper after setup, so the pager's fragments are
 * attached before their views are checked. The second test saves a login session and calls
 * deletePost on another user's post. It then polls until the activity records an error code or a
 * toast appears.
 */
package com.oblalor.android.myinfo.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.TestBackend;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The member center's three tabs are fragments in a ViewPager: the shown page and its neighbour
 * are attached to the pager, and a tab click moves the pager and attaches that tab's page. A delete
 * the server refuses is shown as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = TestBackend.start();
        // A fresh syncLock object is put in place before any activity is built.
        GJApplication.syncLock = new Object();
    }

    @After
    public void stop() {
        // Being in @After, the server is stopped even when a test fails.
        server.stop();
    }

    @Test
    public void tabsShowTheirPagesInThePager() {
        MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        // Idling runs work posted to the main thread, such as fragment transactions, before the
        // pager is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.viewPager.getCurrentItem());
        // Page 0 and its neighbour, page 1, must both be attached to the pager.
        assertSame(activity.viewPager, activity.myPostsFragment.getView().getParent());
        assertSame(activity.viewPager, activity.auditPostFragment.getView().getParent());
        assertTrue(activity.findViewById(R.id.my_posts_tab).isSelected());

        activity.findViewById(R.id.deleted_post_tab).performClick();
        // The click's effects, the pager move and the attach of page 2, only happen once posted
        // work runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.viewPager.getCurrentItem());
        assertSame(activity.viewPager, activity.deletedPostFragment.getView().getParent());
        assertTrue(activity.findViewById(R.id.deleted_post_tab).isSelected());
    }

    @Test
    public void aDeleteTheServerRefusesShowsTheError() throws Exception {
        // The stored session gives deletePost a logged-in user, id 500231.
        LoginManager.saveUserSession(RuntimeEnvironment.getApplication(), "500231", "zhoujie", "session", "token", null);
        MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // 王芳's bicycle is not this user's post: the server answers status 1
        activity.postData = new PostData2(12, 14, 4, 9100005, 500103, "", "山地自行车 27速", 1, "", false, 9100005);
        activity.deletePost(0);
        // Polls up to 50 times with 100 ms sleeps, about five seconds. Each pass idles the looper
        // so a result posted to the main thread is handled, and the loop stops early once
        // errorCode is set or a toast exists.
        for (int i = 0; i < 50 && activity.errorCode == 0 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // For the refused delete, the test expects errorCode 2 and the server's status 1 in
        // errorSubCode.
        assertEquals(2, activity.errorCode);
        assertEquals(1, activity.errorSubCode);
    }
}
