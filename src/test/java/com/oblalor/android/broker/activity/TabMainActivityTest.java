/*
 * Builds TabMainActivity against the backend and, through tabHelper's current TabInfo, checks that
 * the house tab's HouseManageFragment view is the single child of the realtabcontent area. After
 * switching to the setting tab, SettingFragment's view must be the only child and the house
 * fragment must have no view. The main looper is idled after the build and after the switch so
 * that pending fragment work runs before the checks.
 */
package com.oblalor.android.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.TestBackend;
import com.oblalor.android.broker.fragment.HouseManageFragment;
import com.oblalor.android.broker.fragment.SettingFragment;
import com.oblalor.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The v2 main screen opens on the house tab, and a tab switch puts that tab's page in the content
 * area in place of the previous one.
 */
@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = TestBackend.start();
        // Set before the activity is built.
        GJApplication.syncLock = new Object();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void tabsSwapTheirPagesInTheContentArea() {
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // Fragment transactions are posted, so idling lets the first tab's page reach the content
        // area.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.realtabcontent);

        TabInfo house = activity.tabHelper.getCurrentTab();
        assertTrue(house.fragment instanceof HouseManageFragment);
        assertEquals(1, content.getChildCount());
        // Same object, not just one child, so the child is really the house page.
        assertSame(house.fragment.getView(), content.getChildAt(0));

        activity.tabHost.setCurrentTabByTag("setting");
        shadowOf(Looper.getMainLooper()).idle();

        TabInfo setting = activity.tabHelper.getCurrentTab();
        assertTrue(setting.fragment instanceof SettingFragment);
        assertEquals(1, content.getChildCount());
        assertSame(setting.fragment.getView(), content.getChildAt(0));
        // A null view means the house page was taken down, not merely hidden behind the new one.
        assertNull(house.fragment.getView());
    }
}
