/*
 * Covers three jobs screens. The first is the main screen's tab bar and pager. The second is the
 * collected-jobs list backed by files in the collect directory. The third is the full-time
 * category picker, which returns a chosen tag as its result. The picker gets a canned reply
 * through FulltimeDataCallback instead of the network, and its grid and tag dialog are driven
 * through Robolectric views and the shadow dialog. appStarted runs before each test.
 */
package com.oblalor.android.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import android.content.Context;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.data.FulltimeCategory2;
import com.oblalor.android.jobs.ui.FulltimeCustomGridView;
import com.oblalor.android.lib.b.HttpRequestEntry;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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
        // The hot tab starts selected, together with pager item 0.
        assertTrue(hotTab.isSelected());

        // Clicking the all tab moves the pager to item 1 and the selection to that tab; clicking
        // hot afterwards moves both back.
        allTab.performClick();
        assertTrue(main.viewPager.getChildCount() > 0);
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(allTab.isSelected());

        hotTab.performClick();
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(hotTab.isSelected());
    }

    @Test
    public void collectedJobIsListedAndRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        PostData2 post = new PostData2();
        post.setField("puid", "9001");
        post.setField("id", "77");
        post.setField("title", "仓库管理员");
        // cacheToDir returns 0 here, and the file it writes in the collect directory is what the
        // collect screen lists.
        assertEquals(0, post.cacheToDir(context, "collect"));

        JobsCollectActivity collect = Robolectric.buildActivity(JobsCollectActivity.class).setup().get();
        assertEquals(1, collect.listAdapter.getCount());
        assertEquals("9001", ((PostData2) collect.listAdapter.getItem(0)).getField("puid"));

        // Removal is completed by onDialogConfirmed. After it, both the adapter and the collect
        // directory are empty and the no-data view shows.
        collect.removeItem(0);
        collect.onDialogConfirmed();
        assertEquals(0, collect.listAdapter.getCount());
        assertEquals(0, context.getDir("collect", 0).list().length);
        assertEquals(View.VISIBLE, collect.findViewById(R.id.item_collect_no_data).getVisibility());
    }

    @Test
    public void fullTimeTagPickedForTheResumeGoesBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FulltimeActivity.class)
                .putExtra("extra_from", 1);
        FulltimeActivity screen = Robolectric.buildActivity(FulltimeActivity.class, intent).setup().get();
        HttpRequestEntry reply = new HttpRequestEntry();
        // A reply with version 5 and one group holding the 销售 category (id 2), whose tags are 全部
        // (id 0) and 电话销售 (id 21).
        reply.extra = new ByteArrayInputStream(("{\"version\":\"5\",\"data\":[{\"name\":\"销售/客服\",\"categories\":"
                + "[{\"id\":2,\"name\":\"销售\",\"search_key\":\"xiaoshou\",\"tags\":[{\"id\":0,\"name\":\"全部\"},"
                + "{\"id\":21,\"name\":\"电话销售\",\"search_key\":\"dianhua\"}]}]}]}").getBytes("UTF-8"));
        new FulltimeDataCallback(screen, false, new HashMap<String, String>()).onComplete(reply);
        // The reply's version is kept under full_time_version in the jobs_version preferences.
        assertEquals("5", screen.getSharedPreferences("jobs_version", 0).getString("full_time_version", ""));

        FulltimeCustomGridView grid = (FulltimeCustomGridView) screen.categoryViews.get(0);
        // Clicking the first category of the first grid opens an AlertDialog listing that
        // category's tags.
        grid.performItemClick(null, 0, 0);
        AlertDialog tags = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 picks 电话销售, tag id 21, as the assertions below confirm.
        shadowOf(tags).clickOnItem(1);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The picked tag comes back under fulltime_three_category. It carries its parent
        // category's id and name (2, 销售) alongside its own id and name, and the screen finishes
        // with RESULT_OK.
        FulltimeCategory2 picked = (FulltimeCategory2) shadowOf(screen).getResultIntent()
                .getSerializableExtra("fulltime_three_category");
        assertEquals(2, picked.majorCategoryId);
        assertEquals("销售", picked.majorCategoryName);
        assertEquals(21, picked.tagId);
        assertEquals("电话销售", picked.name);
        assertTrue(screen.isFinishing());
    }
}
