/*
 * Robolectric tests for the general app's browsing jobs, each started from launch(false), a
 * member-center login, or a direct activity start. They cover category lists, price filters,
 * search and suggestions, post details and photos, messaging a poster, reports, favourites, calls
 * and comments, registration, editing posts, and the toolbox. phoneList and servicePostDetail
 * bring the app to a seeded list or detail. titles turns the visible rows of the pull-to-refresh
 * list into one '|'-joined string, which several tests compare whole. text reads a view's text by
 * id.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.DisplayContentImageActivity;
import com.oblalor.android.control.FavoriteActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.control.ReportActivity;
import com.oblalor.android.html5.Html5Activity;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.template.control.TemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The general app's jobs, from the app's start, against the stand-in's seeded gpost lines. */
@RunWith(RobolectricTestRunner.class)
public class GeneralAppJobTest {

    /**
     * This casts the found view to TextView, so an id naming another view type throws
     * ClassCastException.
     */
    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The titles of the posts the current list shows. */
    static String titles(AppStart app) {
        // The refreshable view inside pull_list is the ListView whose rows are read.
        ListView list = (ListView) ((PullToRefreshListView) app.find("pull_list")).getRefreshableView();
        StringBuilder sb = new StringBuilder();
        // Only rows currently laid out as children are read, not every adapter item. Rows with no
        // txt1, such as headers, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(com.oblalor.android.broker.R.id.txt1);
            if (title != null) {
                // Each title is followed by '|': two posts give "A|B|", and no posts give "".
                sb.append(((TextView) title).getText()).append('|');
            }
        }
        return sb.toString();
    }

    static AppStart phoneList() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_category_id 14");
        // Category 14's page is titled 二手物品, and its first subcategory opens
        // CategoryPostListActivity.
        assertEquals("二手物品", text(app, "center_text"));
        app.step("click item_name#1");
        assertTrue(app.current() instanceof CategoryPostListActivity);
        return app;
    }

    /** The first 生活服务 (5) post's detail, whose owner takes comments. */
    private static AppStart servicePostDetail() throws Exception {
        // This starts in category 5, opens its first subcategory, and then opens that list's first
        // post.
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_category_id 5");
        app.step("click item_name#1");
        app.step("click txt1#1");
        return app;
    }

    @Test
    public void browseACategorysPosts() throws Exception {
        AppStart app = phoneList();
        assertEquals("手机", text(app, "center_text"));
        // The seeded posts are listed in this order, with the first one priced 2300元.
        assertEquals("九成新苹果手机 64G 国行|华为手机 256G 屏幕完好|", titles(app));
        assertEquals("2300元", text(app, "txt3#1"));
    }

    @Test
    public void aCategoryNotInTheListIsRefused() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_category_id 99");
        // An unknown category id such as 99 shows this message instead of a list.
        assertEquals("页面传递数据有误，请返回上一级重新选择类别哦！", text(app, "message"));
    }

    @Test
    public void filterByPrice() throws Exception {
        AppStart app = phoneList();
        // the quick filter bar: 类别, a divider, 价格 (its bands from the category's prices)
        android.view.ViewGroup bar = (android.view.ViewGroup) app.find("quick_filter_container");
        // Child 2 of the quick filter bar is the price button, because child 1 is a divider.
        bar.getChildAt(2).performClick();
        // The wait lets the price popup appear before its entries are read.
        app.step("wait 100");
        // The fourth entry is the 2000-3000 band, which keeps only the first post.
        assertEquals("2000-3000元", text(app, "text#4"));
        app.step("click text#4");
        assertEquals("九成新苹果手机 64G 国行|", titles(app));
        bar.getChildAt(2).performClick();
        app.step("wait 100");
        // The first entry brings both posts back.
        app.step("click text#1");
        assertEquals("九成新苹果手机 64G 国行|华为手机 256G 屏幕完好|", titles(app));
    }

    @Test
    public void searchAKeyword() throws Exception {
        AppStart app = phoneList();
        app.step("click right_image_btn2");
        app.step("click right_image_btn");
        // Searching with an empty box shows this toast.
        assertEquals("搜索的内容不能为空", app.toastText());
        app.step("type center_edit 华为");
        app.step("click right_image_btn");
        assertEquals("华为手机 256G 屏幕完好|", titles(app));
    }

    @Test
    public void theKeyboardsDoneKeyInTheSearchBoxKeepsTheList() throws Exception {
        AppStart app = phoneList();
        app.step("click right_image_btn2");
        app.step("type center_edit 华为");
        ((TextView) app.find("center_edit")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertTrue(app.current() instanceof CategoryPostListActivity);
    }

    @Test
    public void suggestionsWhileTypingThenPickOne() throws Exception {
        AppStart app = phoneList();
        app.step("click right_image_btn2");
        app.step("type center_edit 手机");
        // Suggestions for 手机 list the two matching words in this order.
        assertEquals("九成新苹果手机", text(app, "word#1"));
        assertEquals("华为手机", text(app, "word#2"));
        app.step("tap 华为手机");
        // Tapping a suggestion searches for it.
        assertEquals("华为手机 256G 屏幕完好|", titles(app));
    }

    @Test
    public void aServicePostsOwnerComments() throws Exception {
        AppStart app = servicePostDetail();
        // The service post starts with no ratings.
        assertEquals("0人评价", text(app, "creditTextView"));
        app.step("click creditLayout");
        assertTrue(app.current() instanceof CommentDetailActivity);
        assertEquals("联系人：王芳", text(app, "companyOrContactName"));
        assertEquals("0人评价", text(app, "commentNum"));
    }

    /** The device's graphics (AppStart's), whose text sizes leave room for the comment row under the list's header. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rateACallToAServicePostsOwner() throws Exception {
        AppStart app = servicePostDetail();
        app.step("click footer_call");
        app.step("click right_btn");
        app.step("hangup");
        // Ending the call opens the rating screen.
        assertTrue(app.current() instanceof CalledCommentActivity);
        app.step("click radioMedium");
        app.step("type commentContent 搬得挺快，就是到得晚了半小时");
        app.step("click submitBtn");
        assertEquals("评价成功，谢谢您的参与！", app.toastText());
        // Back returns to the list, where the post is opened again to read its new rating.
        app.step("back");
        app.step("click txt1#1");
        app.step("click creditLayout");
        // The medium rating count is now 1, and the comment's text is listed first.
        assertEquals("1", text(app, "mediumNum"));
        assertEquals("搬得挺快，就是到得晚了半小时", text(app, "title#1"));
    }

    @Test
    public void detailAndPhotos() throws Exception {
        AppStart app = phoneList();
        app.step("click txt1#1");
        assertTrue(app.current() instanceof PostContentActivity);
        // Opening the detail counts one view.
        assertEquals("浏览次数:1", text(app, "pv#1"));
        assertEquals("描述:\u00a0\u00a0自用一年，无磕碰，原装充电器和发票都在。", text(app, "textview#5"));
        assertEquals("在线聊天", text(app, "footer_im")); // its owner is one of the site's users
        app.step("click image#2");
        assertTrue(app.current() instanceof DisplayContentImageActivity);
        // Opening the second photo shows its place among two.
        assertEquals("第2张  (共2张)", text(app, "center_text"));
    }

    @Test
    public void aPostsOwnerIsWrittenToFromItsDetail() throws Exception {
        AppStart app = phoneList();
        app.step("click txt1#1");
        String title = text(app, "textview#1");
        app.step("click footer_im");
        assertTrue(app.current() instanceof com.oblalor.android.webim.IMChatRoomActivity);
        // The chat room's header shows the title of the post it was opened from.
        assertEquals(title, text(app, "webim_post_title"));
        app.step("type send_msg_edittext 你好，手机还在吗");
        app.step("click send_msg_button_layout");
        // The sent line shows in the room.
        assertEquals("你好，手机还在吗", text(app, "textview_postcontent"));
    }

    @Test
    public void reportAPostAfterAnEmptyReasonIsRefused() throws Exception {
        AppStart app = phoneList();
        app.step("click txt1#1");
        app.step("click report_bg");
        assertTrue(app.current() instanceof ReportActivity);
        app.step("click votepostbutton");
        // An empty reason is refused, because reasons must be 5 to 200 characters.
        assertEquals("举报内容须为5到200个字", app.toastText());
        app.step("type votepostedittextissue 价格明显低于市价，疑似虚假信息");
        app.step("type votepostedittextnumber 13800000009");
        app.step("click votepostbutton");
        assertEquals("感谢您的举报，我们会尽快处理", app.toastText());
        // A successful report returns to the post's detail.
        assertTrue(app.current() instanceof PostContentActivity);
    }

    @Test
    public void favouriteAfterLoginAndSeeItListed() throws Exception {
        AppStart app = phoneList();
        app.step("click txt1#2");
        // Favouriting while logged out leads to the login form; after login the favourite
        // completes back on the detail.
        app.step("click right_text_btn");
        app.step("type username_edit wangfang");
        app.step("type password_edit abc123");
        app.step("click submit_btn");
        assertTrue(app.current() instanceof PostContentActivity);
        assertEquals("收藏成功", app.toastText());
        app.step("click right_text_btn");
        // A second favourite of the same post is refused.
        assertEquals("收藏失败，已收藏过该信息", app.toastText());
        app.step("start com.oblalor.android.control.FavoriteActivity");
        assertTrue(app.current() instanceof FavoriteActivity);
        assertEquals("华为手机 256G 屏幕完好", text(app, "item_title"));
        assertEquals("二手物品-手机", text(app, "item_category"));
        app.step("click item_title");
        assertTrue(app.findText("价格: 1500元").isShown());
        // her phone is bound: the poster's phone shows, and 拨打电话 calls it
        assertEquals("13800000003", text(app, "header_phone"));
        app.step("click call_button");
        app.step("click right_btn");
        // The call's dial intent is read from the started activity and carries a tel: URI.
        assertEquals("tel:13800000003", shadowOf(app.current()).peekNextStartedActivity().getDataString());
    }

    @Test
    public void aPostsPhoneAsksALoginFirst() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.PostDetailActivity --es postid 9100602");
        // Logged out, the detail asks for login and a bound phone before contact.
        assertEquals("登录并绑定手机号，即可与房东联系。", text(app, "message"));
        // left_btn closes that dialog; the call button then leads to the login screen.
        app.step("click left_btn");
        app.step("click call_button");
        app.step("click right_btn");
        assertTrue(app.current() instanceof GJLifeLoginActivity);
    }

    @Test
    public void registerByPhoneThenLogIn() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.RegisterActivity");
        app.step("type username_edit 13900000009");
        app.step("type password_edit 12345");
        app.step("click submit_button");
        assertEquals(View.VISIBLE, app.find("password_error").getVisibility());
        app.step("type password_edit abc123456");
        app.step("click submit_button");
        app.step("click get_code_button");
        // Here the SMS code is read from the server directly rather than through a $sms: value.
        app.step("type sms_code_edit " + app.server().smsCode("13900000009"));
        app.step("click submit_button");
        assertEquals("注册成功", app.toastText());
        app.step("start com.oblalor.android.control.GJLifeLoginActivity");
        app.step("type username_edit 13900000009");
        app.step("type password_edit abc123456");
        app.step("click submit_btn");
        assertEquals("登录成功", app.toastText());
        assertEquals("13900000009", LoginManager.getUserName());
    }

    @Test
    public void myPostsInTheMemberCenterAndEditOne() throws Exception {
        AppStart app = GeneralAccountJobTest.loggedIn("wangfang");
        app.step("start com.oblalor.android.myinfo.control.MemberCenterActivity");
        assertTrue(app.current() instanceof MemberCenterActivity);
        assertEquals("九成新苹果手机 64G 国行", text(app, "MCItemTitle#1"));
        assertEquals("已发布", text(app, "MCItemStatus#1"));
        app.step("click MCItemTitle#1");
        app.step("click expand_change_textview");
        assertTrue(app.current() instanceof TemplateActivity);
        assertEquals("九成新苹果手机 64G 国行", text(app, "ui_component_input#1"));
        assertEquals("2300元", text(app, "ui_component_input#2"));
        assertEquals("王芳", text(app, "ui_component_input#4"));
        app.step("type ui_component_input#1 九成新苹果手机 64G 国行 降价");
        app.step("type ui_component_input#2 2100");
        app.step("type ui_component_input#4 芳姐");
        app.step("type ui_component_input#5 13800000009");
        // ui_component_free_button saves the edited form.
        app.step("click ui_component_free_button");
        // the saved edit closes the post's detail it was opened from
        assertTrue(app.current() instanceof MemberCenterActivity);
        // The saved title has its spaces removed.
        assertEquals("九成新苹果手机64G国行降价", text(app, "MCItemTitle#1"));
        // the post keeps the price and contact it was edited with
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_category_id 14");
        app.step("click item_name#1");
        app.step("click txt1#1");
        assertEquals("2100元", text(app, "textview_price"));
        assertEquals("芳姐", text(app, "footer_person"));
        assertEquals("13800000009", text(app, "footer_phone"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the member center's list then shows the house's row
    public void aHouseEditedInTheMemberCenterIsChangedInPlace() throws Exception {
        AppStart app = GeneralAccountJobTest.loggedIn("zhangwei");
        app.step("start com.oblalor.android.myinfo.control.MemberCenterActivity");
        app.step("tap 望京西园主卧合租 女生优先");
        app.step("click expand_change_textview");
        // the form shows the house's 户型
        assertEquals("3室", text(app, "item_text#1"));
        assertEquals("1厅", text(app, "item_text#2"));
        app.step("type ui_component_input#4 2750");
        app.step("type ui_component_input#6 周女士");
        app.step("click ui_component_free_button");
        app.step("back");
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_category_id 7");
        app.step("click item_name#2");
        // The edited house is listed in its category with the new rent.
        assertEquals("望京西园主卧合租女生优先|", titles(app));
        assertEquals("2750元/月", text(app, "txt3#1"));
        app.step("click txt1#1");
        assertEquals("周女士", text(app, "footer_person"));
    }

    @Test
    public void theToolboxsMortgageCalculatorOpensItsPage() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.DonkeyGalleryActivity");
        app.step("tap 房贷计算器");
        assertTrue(app.current() instanceof Html5Activity);
        assertEquals("房贷计算器", text(app, "title_text"));
        // The calculator page's address is the server URL plus /webapp/tools/mortgage, passed as
        // extra_url.
        assertEquals(app.server().url() + "/webapp/tools/mortgage", app.current().getIntent().getStringExtra("extra_url"));
    }
}
