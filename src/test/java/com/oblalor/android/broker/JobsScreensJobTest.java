/*
 * Drives the app's jobs screens from a logged-in start and checks what they show against the
 * seeded jobs: tag lists, header pages, the hot-tag page, the best-paid list, a job's detail rows
 * and tabs, delivering a CV and deleting a collected job. Each test gets its app from
 * HomeJobTest.loggedIn, then issues text steps such as "start", "click" and "tap" through
 * AppStart. It reads views back by id; an id ending "#n" picks the n-th match. The small helpers
 * turn found views into strings, or check that a view is absent.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.TextView;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.HighSalaryJobListActivity;
import com.oblalor.android.jobs.control.FulltimeActivity;
import com.oblalor.android.jobs.control.JobsCollectActivity;
import com.oblalor.android.jobs.control.JobsMainActivity;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The jobs screens' tags, titles, detail rows, tabs and deletion (stubs/backend/seed.txt's jobs). */
@RunWith(RobolectricTestRunner.class)
public class JobsScreensJobTest {

    /**
     * Casts the found view to TextView, so an id that names some other kind of view fails with a
     * ClassCastException rather than an assertion.
     */
    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The first n rows of a detail (textview#1..n), spaces as typed; the device's graphics (AppStart's) lay them all out. */
    private static String rows(AppStart app, int n) {
        // Every row ends with '\n', so a caller can match a whole "label:  value" row with
        // contains and not just the start of a longer one. No-break spaces become plain spaces so
        // that the two spaces after each label match as typed.
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            sb.append(text(app, "textview#" + i).replace('\u00a0', ' ')).append('\n');
        }
        return sb.toString();
    }

    /**
     * Absence is detected by find throwing IllegalArgumentException. The AssertionError from fail
     * is not an IllegalArgumentException, so it is not caught, and a shown view fails the test.
     */
    private static void assertNone(AppStart app, String id) {
        try {
            app.find(id);
            fail(id + " is shown");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aPickedTagListsThatTagsJobsOnly() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        // The intent extra extra_from 2 opens the full-time list. The test then clicks the third
        // row of the first choice list and the second row of the next; android:text1 is the
        // standard text id of Android's simple list rows.
        app.step("start " + FulltimeActivity.class.getName() + " --ei extra_from 2");
        app.step("click android:text1#3");
        app.step("click android:text1#2");
        assertTrue(app.current() instanceof CategoryPostListActivity);
        // 房产经纪人 has two jobs; its tag 租赁顾问 one
        assertEquals("租赁顾问 应届生可", text(app, "item_title_text_view#1"));
        assertNone(app, "item_title_text_view#2");
    }

    @Test
    public void theImageHeaderPagesListsShowTheirJobs() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + FulltimeActivity.class.getName() + " --ei extra_from 2 --es extra_latlng 39.996,116.474");
        app.step("click jobs_item_imageview_textview#1");
        // The first image header's page lists two jobs. Its second title is 租赁顾问 and there is no
        // third row.
        assertEquals("租赁顾问 应届生可", text(app, "item_title_text_view#2"));
        assertNone(app, "item_title_text_view#3");
        app.step("back");
        app.step("click right_text_btn");
        assertEquals("门店销售代表", text(app, "item_title_text_view#3"));
        app.step("back");
        app.step("click fulltime_search_box");
        // The pinyin "xiaoshou" is typed into the search box. The test then taps the suggestion
        // 销售(全部), whose list starts with 门店销售代表.
        app.step("type search_input xiaoshou");
        app.step("tap 销售(全部)");
        assertEquals("门店销售代表", text(app, "item_title_text_view#1"));
    }

    @Test
    public void theFullTimeHotPageShowsHotTagsThatOpenTheirJobs() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + JobsMainActivity.class.getName());
        assertEquals("置业顾问", text(app, "top_hot_textView01"));
        assertEquals("销售代表", text(app, "top_hot_textView03"));
        app.step("click top_hot_linearLayout03");
        assertEquals("门店销售代表", text(app, "item_title_text_view#1"));
    }

    @Test
    public void theBestPaidListShowsItsTitle() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + HighSalaryJobListActivity.class.getName() + " --ei extra_category_id 3 --ei extra_subcategory_id 14");
        assertEquals("高薪急招", text(app, "title_text"));
        assertEquals("初中数学家教 周末上课", text(app, "item_title_text_view#1"));
    }

    /**
     * Only this test runs under native graphics, so the detail's rows are really laid out before
     * rows() reads textview#1 to #5.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aJobsDetailFromAListShowsSalaryCompanyAndDescription() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + JobsMainActivity.class.getName());
        app.step("click jobs_item_imageview_textview#2");
        app.step("click item_title_text_view#1");
        assertEquals("4500-9000元", text(app, "textview_price#1"));
        String rows = rows(app, 5);
        assertTrue(rows, rows.contains("公司名称:  安家置业\n"));
        assertTrue(rows, rows.contains("职位描述:  门店接待与客户跟进，沟通能力好。\n"));
    }

    @Test
    public void theDetailByPuidShowsTheCompanyTabAndDeliversOnce() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + JobsPostDetailActivity.class.getName() + " --es puid 7100004");
        app.step("click company_tab");
        // After the company tab is clicked, the activity's currentTab field reads 1.
        assertEquals(1, ((JobsPostDetailActivity) app.current()).currentTab);
        app.step("click jobs_detail_submit");
        // Delivering asks for a choice in a list dialog; the test takes its first row. The outcome
        // is then read from the toast.
        app.step("click android:text1#1");
        assertEquals("投递成功", app.toastText());
    }

    @Test
    public void aRepeatedDeliverySaysWhyItIsRefused() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + JobsMainActivity.class.getName());
        app.step("click jobs_item_imageview_textview#1");
        app.step("click item_title_text_view#2");
        app.step("click jobs_item_bottom_left_layout#1");
        app.step("click android:text1#1");
        assertEquals("投递成功", app.toastText());
        // The same job is delivered a second time from the same list row. The toast now gives the
        // refusal instead of 投递成功.
        app.step("click jobs_item_bottom_left_layout#1");
        app.step("click android:text1#1");
        assertEquals("您已投递过该职位", app.toastText());
    }

    @Test
    public void aCollectedJobIsDeleted() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + JobsMainActivity.class.getName());
        app.step("click jobs_item_imageview_textview#3");
        app.step("click item_title_text_view#1");
        app.step("click right_text_btn");
        app.step("start " + JobsCollectActivity.class.getName());
        app.step("click right_text_btn");
        // The right_text_btn click puts the collect list into edit mode. Then the first row's
        // remove area is clicked and right_btn confirms. With the only collected job removed, the
        // list shows its no-data text.
        app.step("click remove_ll#1");
        app.step("click right_btn");
        assertEquals("已取消收藏", app.toastText());
        assertEquals("您还没有收藏职位", text(app, "item_collect_no_data"));
    }
}
