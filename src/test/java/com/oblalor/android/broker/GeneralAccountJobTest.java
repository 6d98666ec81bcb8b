/*
 * Robolectric tests for the general app's account features: registration and phone binding,
 * password reset, refreshing and deleting posts in the member center, favourites, reporting, call
 * comments, feedback, and the service shop. loggedIn signs a given user in through
 * GJLifeLoginActivity with the password abc123 and is also used by GeneralAppJobTest. Each test
 * drives one AppStart through step strings. Many check toasts or LoginManager.getUserName, and
 * some count a ListView's data rows with headers and footers excluded.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.activity.LoginActivity;
import com.oblalor.android.lib.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The general app's account, member center, comments, feedback, shop, calculators and forms. */
@RunWith(RobolectricTestRunner.class)
public class GeneralAccountJobTest {

    /**
     * This casts the found view to TextView, so an id naming another view type throws
     * ClassCastException.
     */
    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /**
     * This asserts nothing about the login result. Callers rely on later steps failing if the name
     * or password was refused.
     */
    static AppStart loggedIn(String name) throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.GJLifeLoginActivity");
        app.step("type username_edit " + name);
        app.step("type password_edit abc123");
        app.step("click submit_btn");
        return app;
    }

    @Test
    public void registerByNameThenTheLoginUsesTheNewAccount() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.GJLifeLoginActivity");
        app.step("click btn_register");
        app.step("type phone_edit liuyang88");
        app.step("type password_edit 123");
        app.step("click submit_btn");
        // A three-character password shows password_error, and the form stays put.
        assertEquals(View.VISIBLE, app.find("password_error").getVisibility());
        app.step("type password_edit liuyang2024");
        app.step("click submit_btn");
        assertEquals("登录成功", app.toastText());
        // After registration the new account is logged in and the app lands on LoginActivity.
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("liuyang88", LoginManager.getUserName());
        app.step("start com.oblalor.android.control.PostDetailActivity --es postid 9100602");
        // This post needs a bound phone before its poster can be contacted, so the dialog asks for
        // one.
        assertEquals("您的账号未绑定手机，绑定手机号即可联系房东。", text(app, "message"));
        app.step("click right_btn");
        // Binding runs by phone number, SMS code and confirmation.
        app.step("type ObtainAuthCodePhone 13900000001");
        app.step("click BtnObtainAuthCode");
        app.step("type verification_code $sms:13900000001");
        app.step("click btn_verification_code_ok");
        assertEquals("13800000003", text(app, "header_phone"));
    }

    @Test
    public void forgotPasswordByCaptchaAndSmsCodeLogsInWithTheNewOne() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.GJLifeLoginActivity");
        app.step("click btn_forgot_password");
        app.step("type phone_edit 13800000003");
        app.step("type captcha_edit 0000x");
        app.step("click submit_btn");
        // A wrong captcha is refused with a toast.
        assertEquals("验证码错误", app.toastText());
        app.step("click change_random_code");
        app.step("type captcha_edit $captcha:get_password");
        app.step("click submit_btn");
        app.step("type sms_code_edit $sms:13800000003");
        app.step("click submit_btn");
        // On the last step, the submit button's label changes to 完成.
        assertEquals("完成", text(app, "submit_btn"));
        app.step("type password_edit fang2024");
        app.step("type confirm_password_edit fang2024");
        app.step("click submit_btn");
        // The reset logs in the account tied to 13800000003 under its user name.
        assertEquals("wangfang", LoginManager.getUserName());
        assertTrue(app.current() instanceof LoginActivity);
        app.step("start com.oblalor.android.control.GJLifeLoginActivity");
        app.step("type username_edit wangfang");
        app.step("type password_edit abc123");
        app.step("click submit_btn");
        // The old password abc123 is refused after the reset.
        assertEquals("用户名或密码错误", app.toastText());
    }

    @Test
    public void refreshAndDeleteMyPostsThenListThemByUserAndByPhone() throws Exception {
        AppStart app = loggedIn("wangfang");
        app.step("start com.oblalor.android.myinfo.control.MemberCenterActivity");
        app.step("click MCItemTitle#2");
        app.step("click expand_refresh_button");
        // The loop polls the toast up to 50 times, 200 ms apart, and stops at the first success
        // toast, since the refresh answer arrives later.
        for (int i = 0; i < 50 && !"刷新成功".equals(app.toastText()); i++) {
            app.step("wait 200");
        }
        assertEquals("刷新成功", app.toastText());
        app.step("back");
        // The refreshed post moves to the top of the list.
        assertEquals("华为手机 256G 屏幕完好", text(app, "MCItemTitle#1"));
        app.step("click MCItemTitle#3");
        app.step("click expand_delete_button");
        app.step("click right_btn");
        // The member center is reopened to reload the list. Its third row is now the post that
        // followed the deleted one.
        app.step("start com.oblalor.android.myinfo.control.MemberCenterActivity");
        assertEquals("雅马哈摩托车 天剑", text(app, "MCItemTitle#3"));
        app.step("start com.oblalor.android.control.UserPostListActivity --es extra_user_id 500103"
                + " --es extra_phone_number 13800000003 --ei extra_category_id 14");
        // titles lists the visible rows of the user's posts in the category, each title followed
        // by '|'.
        assertEquals("华为手机 256G 屏幕完好|九成新苹果手机 64G 国行|", GeneralAppJobTest.titles(app));
        app.step("start com.oblalor.android.myinfo.control.SmsDeleteListActivity --es extra_phone_kay 13800000003");
        assertEquals("雅马哈摩托车 天剑", text(app, "TextView01#3"));
        ListView sent = (ListView) app.find("listView");
        // Data rows are counted as getCount minus header and footer rows.
        assertEquals(5, sent.getCount() - sent.getHeaderViewsCount() - sent.getFooterViewsCount());
    }

    @Test
    public void aRemovedFavouriteStaysRemoved() throws Exception {
        AppStart app = loggedIn("wangfang");
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_category_id 14");
        app.step("click item_name#2");
        app.step("click txt1#1");
        app.step("click right_text_btn");
        app.step("back");
        app.step("back");
        app.step("click item_name#3");
        app.step("click txt1#1");
        app.step("click right_text_btn");
        app.step("start com.oblalor.android.control.FavoriteActivity");
        // both were added in the same second: the desk's row is either one
        int desk = text(app, "item_title#1").equals("实木书桌 带抽屉") ? 1 : 2;
        assertEquals("实木书桌 带抽屉", text(app, "item_title#" + desk));
        app.step("click edit_button");
        app.step("click check_icon#" + desk);
        app.step("click delete_button");
        assertEquals("删除成功", app.toastText());
        app.step("start com.oblalor.android.control.CollectActivity");
        ListView list = (ListView) app.find("listView");
        // Only the other favourite remains after the delete.
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void reportAPetPost() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_category_id 1");
        app.step("click item_name#1");
        app.step("click txt1#1");
        app.step("click report_bg");
        app.step("type votepostedittextissue 幼犬疫苗记录对不上，怀疑是病犬");
        app.step("type votepostedittextnumber 13600000021");
        app.step("click votepostbutton");
        assertEquals("感谢您的举报，我们会尽快处理", app.toastText());
    }

    @Test
    public void myCommentRecordsListTheCallIRated() throws Exception {
        AppStart app = loggedIn("zhangwei");
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_category_id 5");
        app.step("click item_name#1");
        app.step("click txt1#1");
        app.step("click footer_call");
        app.step("click right_btn");
        // Hanging up leads to the comment form for the call.
        app.step("hangup");
        app.step("type commentContent 师傅很准时，东西一件没坏");
        app.step("click submitBtn");
        app.step("start com.oblalor.android.comment.CommentRecordActivity");
        assertEquals(View.VISIBLE, app.find("noDataTextView#1").getVisibility());
        assertEquals("同城搬家 小面包车 价格实惠", text(app, "title"));
        assertEquals("王芳", text(app, "contactName"));
        assertEquals("好评", text(app, "commentGrade"));
    }

    @Test
    public void contactServiceAboutAPostWithAProblemType() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.FeedbackNewActivity --ei FeedBackType 1 --es puid 9100008");
        app.step("type content_input 帖子修改后电话号码显示不出来");
        app.step("type contact_input 13700000055");
        app.step("click type_spinner");
        app.step("tap 程序出错");
        // Choosing this problem type shows its hint under the spinner.
        assertEquals("请写明出错的页面和操作步骤", text(app, "type_error"));
        app.step("click submit_button");
        assertEquals("提交成功，感谢您的反馈！", app.toastText());
    }

    @Test
    public void myServiceShopListsTheServicePostIPublishedAndDeletesIt() throws Exception {
        AppStart app = loggedIn("wangfang");
        app.step("start com.oblalor.android.publish.control.PubServiceTemplateActivity --ei categoryid 5");
        app.step("type inputEdit#1 芳姐家政保洁");
        app.step("type inputEdit#2 日常保洁，擦玻璃，开荒");
        app.step("type inputEdit#3 王芳");
        app.step("type inputEdit#4 13800000003");
        // Publishing the service post fills the shop list that is checked next.
        app.step("click submit_button");
        app.step("start com.oblalor.android.control.MyServiceShopActivity");
        assertEquals("我的店铺", text(app, "title_text"));
        assertEquals("芳姐家政保洁", text(app, "post_title#2"));
        assertEquals("显示中", text(app, "post_operate_status#2"));
        app.step("click item_expande_button_layout#2");
        app.step("click expand_delete_button#2");
        // right_btn confirms the delete dialog.
        app.step("click right_btn");
        assertEquals("删除成功！", app.toastText());
    }
}
