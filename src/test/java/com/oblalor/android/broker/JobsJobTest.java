/*
 * Robolectric tests of the jobs screens, each starting from HomeJobTest.loggedIn(). They cover the
 * full-time and part-time category lists, the user's resumes and deliveries, a job's detail and
 * its company's other jobs, company comments, collecting, and the native bridge on a collected
 * job's web page. onJobDetail is the shared path to the first hot category's first job. count()
 * counts numbered rows by probing id#n until find throws.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.CompanyJobListActivity;
import com.oblalor.android.control.LocalSearchActivity;
import com.oblalor.android.jobs.control.FulltimeActivity;
import com.oblalor.android.jobs.control.JobsActivityCompanyCommentList;
import com.oblalor.android.jobs.control.JobsActivitySubmitCompanyComment;
import com.oblalor.android.jobs.control.JobsCollectActivity;
import com.oblalor.android.jobs.control.JobsMainActivity;
import com.oblalor.android.jobs.control.JobsPartTimeActivity;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.jobs.control.JobsPostContentHTML5Activity;
import com.oblalor.android.jobs.control.MyWantedJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/** The jobs screens, against the stand-in's seed jobs, companies and resumes (stubs/backend/seed.txt). */
@RunWith(RobolectricTestRunner.class)
public class JobsJobTest {

    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void browsesFullTimeCategoriesAndFindsOneByPinyin() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + FulltimeActivity.class.getName());
        assertEquals("销售/客服", text(app, "fulltime_kind_name#1"));
        assertEquals("房产/物业", text(app, "fulltime_kind_name#2"));
        assertEquals("餐饮/司机", text(app, "fulltime_kind_name#3"));
        // The third category row opens a dialog titled with that kind, which lists its jobs.
        app.step("click android:text1#3");
        assertEquals("房产经纪人", text(app, "android:alertTitle"));
        assertEquals("租赁顾问", text(app, "android:text1#2"));
        app.step("back");

        app.step("click fulltime_search_box");
        assertTrue(app.current() instanceof LocalSearchActivity);
        // siji is typed as pinyin, and a match keeps empty_result gone. zzz matches nothing and
        // makes it visible.
        app.step("type search_input siji");
        assertEquals(View.GONE, app.find("empty_result").getVisibility());
        app.step("type search_input zzz");
        assertEquals(View.VISIBLE, app.find("empty_result").getVisibility());
    }

    @Test
    public void browsesPartTimeCategoriesMostPostsFirst() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + JobsPartTimeActivity.class.getName());
        // 家教 has two posts, 学生兼职 and 促销员 one each; its tags come first
        assertEquals("家教", text(app, "jobs_item_imageview_textview#1"));
        assertEquals("数学家教", text(app, "top_hot_textView01"));
        assertEquals("英语家教", text(app, "top_hot_textView02"));
    }

    @Test
    public void myJobSeekingListsResumesAndDownloads() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + MyWantedJob.class.getName());
        // three resumes at most: two written, one to go
        assertEquals("您还可以创建1份简历哦！", text(app, "resume_count"));
        assertEquals("张伟的全职简历", text(app, "resume_title#1"));
        assertEquals("张伟的兼职简历", text(app, "resume_title#2"));
        // only the resume under review says so
        assertEquals("审核中", text(app, "watch_times#1"));
        app.step("click resumeDownLoadLayout");
        assertEquals("安家置业", text(app, "item_company_name#1"));
    }

    @Test
    public void aResumeWrittenInItsFormIsListedInMyJobSeekingAndItsEditChangesIt() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + MyWantedJob.class.getName());
        app.step("tap 创建简历");
        assertEquals("标题", text(app, "ui_component_text#1"));
        app.step("type ui_component_input#1 望京求职置业顾问");
        app.step("type ui_component_input#2 三年二手房买卖经验，熟悉望京小区");
        app.step("type ui_component_input#3 张伟");
        app.step("type ui_component_input#4 13800000001");
        app.step("click ui_component_free_button");
        assertTrue(app.current() instanceof MyWantedJob);
        // The written resume becomes the third row, after the two the user already has.
        assertEquals("望京求职置业顾问", text(app, "resume_title#3"));
        // 操作 → 修改: the form opens with the resume's fields; its 发布 changes the resume, no 4th one
        app.step("click item_expande_button_layout#3");
        app.step("tap 修改");
        assertEquals("三年二手房买卖经验，熟悉望京小区", text(app, "ui_component_input#2"));
        assertEquals("13800000001", text(app, "ui_component_input#4"));
        app.step("type ui_component_input#2 五年二手房买卖经验，熟悉望京和酒仙桥");
        app.step("type ui_component_input#4 13900000002");
        app.step("click ui_component_free_button");
        assertTrue(app.current() instanceof MyWantedJob);
        // the row's 操作 is still taken as open: the first tap folds it
        app.step("click item_expande_button_layout#3");
        app.step("click item_expande_button_layout#3");
        app.step("tap 修改");
        assertEquals("五年二手房买卖经验，熟悉望京和酒仙桥", text(app, "ui_component_input#2"));
        assertEquals("13900000002", text(app, "ui_component_input#4"));
        // the form is given up (its manager is static)
        app.step("back");
        // right_btn confirms giving up the form and returns to MyWantedJob.
        app.step("click right_btn");
        assertTrue(app.current() instanceof MyWantedJob);
    }

    /** Logged in, on the detail of the first 房产经纪人 job (the hot full-time category with the most posts). */
    private static AppStart onJobDetail() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + JobsMainActivity.class.getName());
        // Opens the first hot category, then its first job.
        app.step("click jobs_item_imageview_textview#1");
        app.step("click item_title_text_view#1");
        assertTrue(app.current() instanceof JobsPostContentActivity);
        return app;
    }

    /** The device's graphics (AppStart's), whose text sizes leave the company row on the screen under the job's rows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensAJobListItsDetailAndTheCompanysOtherJobs() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + JobsMainActivity.class.getName());
        assertEquals("房产经纪人", text(app, "jobs_item_imageview_textview#1"));
        app.step("click jobs_item_imageview_textview#1");
        assertTrue(app.current() instanceof CategoryPostListActivity);
        assertEquals("望京店置业顾问 底薪加提成", text(app, "item_title_text_view#1"));
        assertEquals("租赁顾问 应届生可", text(app, "item_title_text_view#2"));
        assertEquals("6000-12000元", text(app, "item_wage_text_view#1"));

        app.step("click item_title_text_view#1");
        assertEquals("望京店置业顾问 底薪加提成", text(app, "textview#1"));
        assertEquals("周经理", text(app, "jobs_item_bottom_contact#1"));

        // The company tab holds the link to the company's other jobs.
        app.step("click company_tab");
        app.step("click jobs_company_other_job#1");
        assertTrue(app.current() instanceof CompanyJobListActivity);
        // the company's two other jobs, not the one shown
        assertEquals("租赁顾问 应届生可", text(app, "item_title_text_view#1"));
        assertEquals("门店销售代表", text(app, "item_title_text_view#2"));
        // count() returns 2, which shows there is no third row, so the job on show is left out.
        assertEquals(2, count(app, "item_title_text_view"));
    }

    private static int count(AppStart app, String id) {
        // For rows #1 and #2 present and #3 missing, the loop finds 1 and 2, then catches the
        // throw at 3 and returns 2.
        int n = 0;
        while (true) {
            try {
                // Uses n + 1 because the numbered ids start at 1.
                app.find(id + "#" + (n + 1));
                n++;
            } catch (IllegalArgumentException e) {
                return n;
            }
        }
    }

    @Test
    public void deliversAnApprovedResumeAndSeesItInMyJobSeeking() throws Exception {
        AppStart app = onJobDetail();
        app.step("click jobs_item_bottom_left_layout#1");
        // The second resume is marked as under review in the chooser. Choosing it is refused with
        // the toast, which is why the record below counts a single delivery.
        assertEquals("张伟的兼职简历(审核中)", text(app, "android:text1#2"));
        app.step("click android:text1#2");
        assertEquals("简历审核中，请先收藏，稍后再投", app.toastText());

        app.step("click jobs_item_bottom_left_layout#1");
        app.step("click android:text1#1");
        assertEquals("投递成功", app.toastText());

        app.step("start " + MyWantedJob.class.getName());
        app.step("click deliverLayout");
        // Only the approved resume's delivery is recorded, so the count is 1.
        assertEquals("您已经投递了1份简历", text(app, "deliver_count"));
        assertEquals("望京店置业顾问 底薪加提成", text(app, "item_title_text_view#1"));

        // the record's one page is its last: coming back to it reloads that page, not one past it
        app.step("start " + JobsMainActivity.class.getName());
        app.step("click jobs_item_imageview_textview#1");
        // Opens the second job of the same list, so the second delivery goes to a different job.
        app.step("click item_title_text_view#2");
        app.step("click jobs_item_bottom_left_layout#1");
        app.step("click android:text1#1");
        assertEquals("投递成功", app.toastText());
        app.step("back");
        app.step("back");
        app.step("back");
        // Three backs close the detail, the list and the jobs home, which lands on MyWantedJob's
        // delivery record.
        assertTrue(app.current() instanceof MyWantedJob);
        assertEquals("您已经投递了2份简历", text(app, "deliver_count"));
        // The newer delivery heads the record.
        assertEquals("租赁顾问 应届生可", text(app, "item_title_text_view#1"));
    }

    /** The device's graphics (AppStart's), whose text sizes leave the company tab's comment row on its screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commentsOnTheCompanyOnlyWithText() throws Exception {
        AppStart app = onJobDetail();
        app.step("click jobs_company_comment_layout#1");
        assertTrue(app.current() instanceof JobsActivityCompanyCommentList);
        app.step("click jobs_comment_write");
        assertTrue(app.current() instanceof JobsActivitySubmitCompanyComment);
        app.step("click jobs_comment_submit");
        assertEquals("请填写评论内容", app.toastText());
        // An empty comment is refused, and the submit screen stays open.
        assertTrue(app.current() instanceof JobsActivitySubmitCompanyComment);

        app.step("type jobs_comment_edit 面试流程很规范");
        app.step("click jobs_comment_submit");
        assertEquals("评论成功", app.toastText());
        // Success returns to the comment list, whose first row starts with the rating and the
        // comment text, then the user on the next line.
        assertTrue(app.current() instanceof JobsActivityCompanyCommentList);
        assertTrue(text(app, "android:text1#1").startsWith("好评  面试流程很规范\n张伟"));

        // the job's detail, opened again, counts the comment: the row read is its company tab's, built from
        // the counts the post holds then, so the job is opened again until its own fetch has brought them
        app.step("back");
        app.step("back");
        app.step("click item_title_text_view#1");
        // Reopens the detail at most five times. If the count never arrives, the assertion after
        // the loop fails with the old text.
        for (int i = 0; i < 5 && !text(app, "jobs_comment_count#1").startsWith("(好评1"); i++) {
            app.step("back");
            app.step("click item_title_text_view#1");
        }
        assertEquals("(好评1人；中评0人；差评0人", text(app, "jobs_comment_count#1"));
        assertEquals("面试流程很规范", text(app, "jobs_comment_detail#1"));
    }

    @Test
    public void collectsTheJobOnceAndSeesItCollected() throws Exception {
        AppStart app = onJobDetail();
        app.step("click right_text_btn");
        assertEquals("收藏成功", app.toastText());
        app.step("click right_text_btn");
        // A second collect of the same job is refused with a message that it is already collected.
        assertTrue(app.toastText().contains("已收藏过"));

        app.step("start " + JobsCollectActivity.class.getName());
        assertEquals("望京店置业顾问 底薪加提成", text(app, "item_title_text_view#1"));
        assertEquals("安家置业", text(app, "item_company_name#1"));
    }

    @Test
    public void aCollectedJobsWebPageGivesTheNativeBridgeOnlyToTheAppsOwnPages() throws Exception {
        AppStart app = onJobDetail();
        app.step("click right_text_btn");
        app.step("start " + JobsCollectActivity.class.getName());
        app.step("click item_title_text_view#1");
        assertTrue(app.current() instanceof JobsPostContentHTML5Activity);
        WebView web = (WebView) app.find("jobs_post_content_webview");
        ShadowWebView page = shadowOf(web);
        String jobPage = page.getLastLoadedUrl();
        // The job's own page is given the Android bridge.
        assertNotNull(page.getJavascriptInterface("Android"));
        // a link on the job's page leads to another site, then back to the job's page
        page.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.org/");
        // Moving to another site removes the Android interface, so that page's scripts get no
        // bridge.
        assertNull(page.getJavascriptInterface("Android"));
        page.getWebViewClient().shouldOverrideUrlLoading(web, jobPage);
        // Returning to the job's recorded URL adds the interface again.
        assertNotNull(page.getJavascriptInterface("Android"));
    }
}
