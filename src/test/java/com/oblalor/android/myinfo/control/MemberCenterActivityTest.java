package com.oblalor.android.myinfo.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.TestBackend;
import com.oblalor.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The member center's three tabs are fragments in a ViewPager: the shown page and its neighbour
 * are attached to the pager, and a tab click moves the pager and attaches that tab's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = TestBackend.start();
        GJApplication.syncLock = new Object();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void tabsShowTheirPagesInThePager() {
        MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.viewPager.getCurrentItem());
        assertSame(activity.viewPager, activity.myPostsFragment.getView().getParent());
        assertSame(activity.viewPager, activity.auditPostFragment.getView().getParent());
        assertTrue(activity.findViewById(R.id.my_posts_tab).isSelected());

        activity.findViewById(R.id.deleted_post_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.viewPager.getCurrentItem());
        assertSame(activity.viewPager, activity.deletedPostFragment.getView().getParent());
        assertTrue(activity.findViewById(R.id.deleted_post_tab).isSelected());
    }
}
