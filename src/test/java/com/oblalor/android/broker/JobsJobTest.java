package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.control.LocalSearchActivity;
import com.oblalor.android.jobs.control.FulltimeActivity;
import com.oblalor.android.jobs.control.JobsPartTimeActivity;
import com.oblalor.android.jobs.control.MyWantedJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        app.step("click android:id/text1#3");
        assertEquals("房产经纪人", text(app, "android:id/alertTitle"));
        assertEquals("租赁顾问", text(app, "android:id/text1#2"));
        app.step("back");

        app.step("click fulltime_search_box");
        assertTrue(app.current() instanceof LocalSearchActivity);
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
        assertEquals("张伟的全职简历", text(app, "resume_title#1"));
        assertEquals("张伟的兼职简历", text(app, "resume_title#2"));
        // only the resume under review says so
        assertEquals("审核中", text(app, "watch_times#1"));
        app.step("click resumeDownLoadLayout");
        assertEquals("安家置业", text(app, "item_company_name#1"));
    }
}
