/*
 * Drives the general app's publish forms on Robolectric: it logs in, fills a form through AppStart
 * type steps, submits it, and checks where the new post shows up. Results are read from the member
 * center list, a success page, a toast or the promotion center. Failed form checks are asserted by
 * the form staying the current screen with its error view shown. The first test logs in through
 * the login screen itself; the others start from HomeJobTest.loggedIn(). titles reads the member
 * center's adapter rather than its visible rows, so posts off screen still count.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.myinfo.adapter.PostItem;
import com.oblalor.android.publish.control.PubReservationTemplateActivity;
import com.oblalor.android.publish.control.PubServiceTemplateActivity;
import com.oblalor.android.publish.control.PublicSucessActivity;
import com.oblalor.android.publish.control.SecondHandPublicSucessActivity;
import com.oblalor.android.template.control.TemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralPublishJobTest {

    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The titles of the member center's list (its rows, shown or not). */
    private static String titles(AppStart app) {
        // Starts at the first row's title view and climbs its parents until it reaches an
        // AdapterView, so the list is found without knowing its id; this needs at least one row
        // carrying that id.
        View v = app.find("MCItemTitle#1");
        while (!(v instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        String all = "";
        AdapterView<?> list = (AdapterView<?>) v;
        // Walks the adapter's full count, so rows that are not laid out are included; items that
        // are not PostItem add nothing, and each title ends with a newline so contains can match a
        // whole title.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            all += item instanceof PostItem ? ((PostItem) item).title + "\n" : "";
        }
        return all;
    }

    @Test
    public void aListsPublishOpensTheFormAgainAfterAPublish() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        // Logs in through the login screen with the account's name and password before any
        // publishing.
        app.step("start com.oblalor.android.control.GJLifeLoginActivity");
        app.step("type username_edit wangfang");
        app.step("type password_edit abc123");
        app.step("click submit_btn");
        // The dog list's right image button opens the publish form; the five inputs take a title,
        // a price, a description, a contact name and a phone, and the free button sends the form.
        app.step("start com.oblalor.android.control.CategoryPostListActivity --ei extra_category_id 1 --ei extra_subcategory_id 1 --es extra_subcategory_name 狗狗");
        app.step("click right_image_btn1");
        app.step("type ui_component_input#1 泰迪幼犬两个月");
        app.step("type ui_component_input#2 1200");
        app.step("type ui_component_input#3 家养泰迪，已打两针疫苗");
        app.step("type ui_component_input#4 王芳");
        app.step("type ui_component_input#5 13800000003");
        app.step("click ui_component_free_button");
        // After that publish, a different list's publish button must still open a TemplateActivity
        // form.
        app.step("start com.oblalor.android.control.CategoryPostListActivity --ei extra_category_id 6 --ei extra_subcategory_id 1 --es extra_subcategory_name 二手轿车");
        app.step("click right_image_btn1");
        assertTrue(app.current() instanceof TemplateActivity);
        // the form is given up, as the app keeps one form at a time (its manager is static)
        app.step("back");
        // After backing out of the form, right_btn must lead away from the form instead of
        // reopening it.
        app.step("click right_btn");
        assertFalse(app.current() instanceof TemplateActivity);
    }

    @Test
    public void publishesAGeneralAndAServicePostAndListsThem() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        // This form finishes on SecondHandPublicSucessActivity, which names 自行车 as where the post
        // is listed.
        app.step("start com.oblalor.android.publish.control.PubTemplateActivity --ei categoryid 14 --ei subcategoryid 4 --ei fromType 2");
        app.step("type inputEdit#1 九成新自行车");
        app.step("type inputEdit#2 300");
        app.step("type inputEdit#3 骑了半年，车况很好");
        app.step("type inputEdit#4 张伟");
        app.step("type inputEdit#5 13800000001");
        app.step("click submit_button");
        // the success page names where the post is listed; 完成 closes it
        assertTrue(app.current() instanceof SecondHandPublicSucessActivity);
        assertEquals("发布完成", text(app, "title_text"));
        assertEquals("自行车", text(app, "result_text"));
        app.step("click title_right_button");
        // Closing may leave the activity finishing while it is still current, so either state
        // passes.
        assertTrue(app.current().isFinishing() || !(app.current() instanceof SecondHandPublicSucessActivity));
        app.step("start com.oblalor.android.myinfo.control.MemberCenterActivity");
        assertTrue(titles(app).contains("九成新自行车"));
        assertTrue(titles(app).contains("望京西园两居 精装修 拎包入住\n")); // his houses are among his posts
        app.step("back");

        app.step("start com.oblalor.android.publish.control.PubServiceTemplateActivity --ei categoryid 5");
        // For category 5, the spinner starts on 搬家; only inputs 2 to 4 are filled, leaving the
        // title empty for the check below.
        assertEquals("搬家", ((TextView) ((AdapterView<?>) app.find("customSpinner")).getSelectedView()).getText().toString());
        app.step("type inputEdit#2 专业搬家，准时守信");
        app.step("type inputEdit#3 周师傅");
        app.step("type inputEdit#4 13900000101");
        app.step("click submit_button");
        // the title is missing: the form says so and sends nothing
        assertTrue(app.current() instanceof PubServiceTemplateActivity);
        assertEquals(View.VISIBLE, app.find("errorView#1").getVisibility());
        app.step("type inputEdit#1 望京顺达搬家");
        app.step("click submit_button");
        assertTrue(app.current().isFinishing() || !(app.current() instanceof PubServiceTemplateActivity));

        // With extra_type 1, the promotion center lists the service post just sent as its first
        // entry.
        app.step("start com.oblalor.android.control.GanjiPopularizingCenterActivity --ei extra_type 1");
        assertEquals("望京顺达搬家", text(app, "post_title#1"));
    }

    @Test
    public void reservesWithAnSmsCheckedPhone() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.publish.control.PubReservationTemplateActivity --ei categoryid 101");
        app.step("type inputEdit#1 两居室简装");
        app.step("type inputEdit#2 张先生");
        // change_btn opens the phone field for a new number, and a code is requested before the
        // first submit, so only the missing code stops the form.
        app.step("click change_btn");
        app.step("type phone_num 13900000102");
        app.step("click get_code_btn");
        app.step("click submit_button");
        // no SMS code yet: the form says so and sends nothing
        assertTrue(app.current() instanceof PubReservationTemplateActivity);
        assertEquals("请输入验证码", text(app, "error_view#1"));
        // The code is typed as $sms: followed by the same number the code was requested for.
        app.step("type phone_code_num $sms:13900000102");
        app.step("click submit_button");
        assertTrue(app.current() instanceof PublicSucessActivity);
        assertEquals(View.VISIBLE, app.find("decorate_layout").getVisibility());

        app.step("start com.oblalor.android.myinfo.control.MemberCenterActivity");
        assertTrue(titles(app).contains("两居室简装"));
    }

    @Test
    public void publishesAPetAndACarWhoseBrandAndTypeArePicked() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.publish.control.PubTemplateActivity --ei categoryid 1 --ei subcategoryid 1 --ei fromType 2");
        app.step("type inputEdit#1 柯基幼犬 三个月 疫苗齐全");
        app.step("type inputEdit#2 2500");
        app.step("type inputEdit#3 自家狗狗生的，已驱虫，可视频看狗");
        app.step("type inputEdit#4 张伟");
        app.step("type inputEdit#5 13800000001");
        app.step("click submit_button");
        // The success toast is read, and titles is then read at once, so publishing here ends on
        // the member center list.
        assertEquals("发布成功", app.toastText());
        assertTrue(titles(app).contains("柯基幼犬 三个月 疫苗齐全\n"));
        app.step("start com.oblalor.android.publish.control.PubTemplateActivity --ei categoryid 6 --ei subcategoryid 1 --ei fromType 2");
        // Picking the brand and then the model fills the title and displacement inputs; the
        // pub_input1 fields take the two numbers, and inputEdit then holds the description, name
        // and phone.
        app.step("click pub_onclick_text");
        app.step("tap 大众#1");
        app.step("tap 大众速腾 1.6L MT 时尚型");
        assertEquals("大众1.6升手动", text(app, "pub_input#1"));
        assertEquals("1.6", text(app, "pub_input#2"));
        app.step("type pub_input1#1 68000");
        app.step("type pub_input1#2 5.2");
        app.step("type inputEdit#1 一手私家车，4S店保养，无事故");
        app.step("type inputEdit#2 张伟");
        app.step("type inputEdit#3 13800000001");
        app.step("click submit_button");
        assertEquals("发布成功", app.toastText());
        // The listed title is the one the model pick filled in, since no title was typed.
        assertTrue(titles(app).contains("大众1.6升手动\n"));
    }
}
