package com.oblalor.android.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.PostData2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobsScreensTest {

    @Before
    public void appStarted() {
        // Set by the app's start; without it the screens send the user back to the launcher.
        GJApplication.syncLock = new Object();
    }

    @Test
    public void mainTabsShowTheirOwnPages() {
        JobsMainActivity main = Robolectric.buildActivity(JobsMainActivity.class).setup().get();
        View hotTab = main.findViewById(R.id.jobs_main_tab_hot);
        View allTab = main.findViewById(R.id.jobs_main_tab_all);
        assertTrue(hotTab.isSelected());

        allTab.performClick();
        assertTrue(main.viewPager.getChildCount() > 0);
        assertEquals(1, main.viewPager.b());
        assertTrue(allTab.isSelected());

        hotTab.performClick();
        assertEquals(0, main.viewPager.b());
        assertTrue(hotTab.isSelected());
    }

    @Test
    public void collectedJobIsListedAndRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        PostData2 post = new PostData2();
        post.setField("puid", "9001");
        post.setField("id", "77");
        post.setField("title", "仓库管理员");
        assertEquals(0, post.cacheToDir(context, "collect"));

        JobsCollectActivity collect = Robolectric.buildActivity(JobsCollectActivity.class).setup().get();
        assertEquals(1, collect.listAdapter.getCount());
        assertEquals("9001", ((PostData2) collect.listAdapter.getItem(0)).getField("puid"));

        collect.removeItem(0);
        collect.onDialogConfirmed();
        assertEquals(0, collect.listAdapter.getCount());
        assertEquals(0, context.getDir("collect", 0).list().length);
        assertEquals(View.VISIBLE, collect.findViewById(R.id.item_collect_no_data).getVisibility());
    }
}
