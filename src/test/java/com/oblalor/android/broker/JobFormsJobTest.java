package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.publish.control.PubJianliTemplateActivity;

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
        assertEquals(View.VISIBLE, app.find("errorView#1").getVisibility());
        app.step("type inputEdit#1 李明");
        app.step("click submit_button");
        assertEquals("创建简历成功", app.toastText());

        app.step("start " + MyWantedJob.class.getName());
        assertEquals("李明的全职简历", text(app, "resume_title#3"));
    }
}
