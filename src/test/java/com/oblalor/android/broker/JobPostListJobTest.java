/*
 * One Robolectric test of resume delivery from the full-time job list. Picking jobs shows the
 * batch button, and the resume chooser refuses 投递 while no resume is chosen. With a resume chosen,
 * the server records one delivery per picked job, and afterwards the picks are cleared.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.control.JobPostListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobPostListJobTest {

    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void deliversAResumeToThePickedJobs() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.control.JobPostListActivity --ei extra_category_id 2"
                + " --es extra_subcategory_name 全职招聘 --ei extra_from 1");
        assertTrue(app.current() instanceof JobPostListActivity);
        assertEquals("望京店置业顾问 底薪加提成", text(app, "item_title_text_view#1"));
        assertEquals("门店销售代表", text(app, "item_title_text_view#3"));
        // The batch button stays gone until a job is picked.
        assertEquals(View.GONE, app.find("batch_resume_button").getVisibility());

        app.step("click cb_select#1");
        app.step("click cb_select#3");
        app.step("click batch_resume_button");
        // the chooser offers the user's resumes; 投递 without one picked sends nothing
        assertEquals("张伟的全职简历", text(app, "android:text1#1"));
        app.step("click left_btn");
        assertEquals("请选择简历", app.toastText());
        // The refused attempt left no delivery on the server.
        assertEquals(0, app.server().deliveries().size());

        app.step("click android:text1#2");
        app.step("click left_btn");
        assertEquals("投递成功", app.toastText());
        assertEquals(2, app.server().deliveries().size());
        // Deliveries are read as arrays. Element 2 differs for each picked job and the third row's
        // job is recorded first; element 1 is checked on the first delivery only.
        assertEquals("88002", app.server().deliveries().get(0)[1]);
        assertEquals("7100003", app.server().deliveries().get(0)[2]);
        assertEquals("7100001", app.server().deliveries().get(1)[2]);
        // the delivered jobs are no longer picked
        assertEquals(View.GONE, app.find("batch_resume_button").getVisibility());
    }
}
