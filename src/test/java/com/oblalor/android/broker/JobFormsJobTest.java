/*
 * Robolectric tests of the publishing forms, run while logged in. A resume form refuses a missing
 * name and then shows the resume in MyWantedJob. A recruitment for a user without a company goes
 * through the company form first, and the test then walks the list's adapter to find the new job's
 * company. A second job published with the promotion button opens the promotion web page.
 * typeTheJob fills the five job fields that both publishes share.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.control.JobPostListActivity;
import com.oblalor.android.html5.Html5Activity;
import com.oblalor.android.jobs.control.FulltimeActivity;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.publish.control.PubJianliTemplateActivity;
import com.oblalor.android.publish.control.PubRecruitTemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobFormsJobTest {

    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void publishesAResumeAndListsItAmongMyResumes() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + PubJianliTemplateActivity.class.getName() + " --ei categoryid 11");
        app.step("type inputEdit#2 销售经理");
        app.step("type inputEdit#4 13800000001");
        app.step("click submit_button");
        // the name is missing: the form says so and sends nothing
        assertTrue(app.current() instanceof PubJianliTemplateActivity);
        // errorView#1 is the error beside the first, still empty, field.
        assertEquals(View.VISIBLE, app.find("errorView#1").getVisibility());
        app.step("type inputEdit#1 李明");
        app.step("click submit_button");
        assertEquals("创建简历成功", app.toastText());

        app.step("start " + MyWantedJob.class.getName());
        // listed by its 求职意向; its detail keeps the phone
        assertEquals("销售经理", text(app, "resume_title#3"));
        app.step("click resume_title#3");
        // The detail separates label and value with non-breaking spaces; replacing them lets the
        // expected text use ordinary spaces.
        assertEquals("手机号码:  13800000001", text(app, "textview#3").replace('\u00a0', ' '));
    }

    @Test
    public void publishesARecruitmentAfterCreatingTheCompany() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start " + FulltimeActivity.class.getName() + " --ez extra_from_resume_html5 true");
        app.step("click android:id/text1#3");
        // Picks the third category row, then its first kind, whose title the form shows below.
        app.step("click android:id/text1#1");
        // the user has no company yet: the company step comes first; without its name the server refuses it
        assertTrue(app.current() instanceof PubRecruitTemplateActivity);
        assertEquals("创建公司", text(app, "center_text"));
        app.step("click submit_button");
        assertEquals("请填写公司名称", text(app, "message"));
        // right_btn closes the message dialog and leaves the company form open for the name.
        app.step("click right_btn");
        app.step("type inputEdit#1 望京安居房产");
        app.step("click submit_button");
        assertEquals("置业顾问", text(app, "center_text"));
        typeTheJob(app);
        app.step("click submit_button");
        assertEquals("发布成功", app.toastText());

        app.step("start " + JobPostListActivity.class.getName() + " --ei extra_category_id 2 --es extra_subcategory_name 全职招聘 --ei extra_from 1");
        // the new job is among the list's rows, under the new company
        View row = app.find("item_title_text_view#1");
        // Climbs from the first title up to the row whose parent is the AdapterView, to reach the
        // list itself. If no ancestor is an AdapterView, the walk ends in a failed cast.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        String company = null;
        // Each row is built fresh from the adapter with no view to reuse, so rows that are off
        // screen are checked too. If several rows match, the last one's company is the one kept.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View each = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) each.findViewById(R.id.item_title_text_view);
            if (title != null && title.getText().toString().equals("置业顾问 底薪加提成")) {
                // Only rows with this title are read. If none matches, company stays null and the
                // assertion below fails.
                company = ((TextView) each.findViewById(R.id.item_company_name)).getText().toString();
            }
        }
        assertEquals("望京安居房产", company);

        // a second job, with 发布并推广: the server gives no promotion address for a new post; the promotion page opens its page
        app.step("start " + FulltimeActivity.class.getName() + " --ez extra_from_resume_html5 true");
        app.step("click android:id/text1#3");
        app.step("click android:id/text1#1");
        typeTheJob(app);
        app.step("click publishpanelbutton");
        assertTrue(app.current() instanceof Html5Activity);
        assertEquals("自助推广", text(app, "title_text"));
        // The promotion page's address is a wanted_detail.php page that carries a puid.
        assertTrue(app.current().getIntent().getStringExtra("extra_url").contains("wanted_detail.php?puid="));
    }

    /**
     * Fills the inputs in form order: title, wage, description, contact and phone. Both publishes
     * use these same values.
     */
    private static void typeTheJob(AppStart app) throws Exception {
        app.step("type inputEdit#1 置业顾问 底薪加提成");
        app.step("type inputEdit#2 5000-10000元");
        app.step("type inputEdit#3 带客户看房，办理买卖手续");
        app.step("type inputEdit#4 李经理");
        app.step("type inputEdit#5 13800000001");
    }
}
