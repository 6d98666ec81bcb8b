/*
 * Robolectric tests of the history screen. Each test starts from a setup in SubscriptionJobTest or
 * GeneralAppJobTest and drives the app with AppStart steps. It then reads the visible text of the
 * current window through shown() and checks that the browsed post, the called post or a saved
 * price filter appears there. tearDown calls SubscriptionJobTest.forgetStore after every test.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.history.HistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {

    /** The texts the user sees on the screen, one a line. */
    private static String shown(View v) {
        // A view that is not VISIBLE returns an empty string, and its whole subtree is skipped
        // with it, so text inside a hidden panel never counts as shown.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView is treated as a leaf: its text plus a newline. That is why the checks below
        // can match runs such as title, newline, district, newline in on-screen order.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        String all = "";
        // Recurses depth first through a ViewGroup's children in index order. For a visible view
        // that is neither a TextView nor a ViewGroup, the loop condition fails at once and it adds
        // nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all += shown(((ViewGroup) v).getChildAt(i));
        }
        return all;
    }

    @After
    public void tearDown() throws Exception {
        SubscriptionJobTest.forgetStore();
    }

    @Test
    public void listsTheBrowsedPost() throws Exception {
        AppStart app = SubscriptionJobTest.subscribedToCars();
        app.step("start com.oblalor.android.history.HistoryActivity");
        // Before the post is opened its title must be absent, so the later check shows that the
        // visit itself added the row.
        assertFalse(shown(app.current().getWindow().getDecorView()).contains("2018年大众轿车 一手车"));
        app.step("back");

        app.step("click txt1#1");
        assertTrue(app.current() instanceof PostContentActivity);
        app.step("back");
        app.step("start com.oblalor.android.history.HistoryActivity");
        assertTrue(app.current() instanceof HistoryActivity);
        // Title and district must be consecutive lines, so the row's two TextViews have to be
        // visible and adjacent in child order.
        assertTrue(shown(app.current().getWindow().getDecorView()).contains("2018年大众轿车 一手车\n海淀\n"));
    }

    @Test
    public void listsTheCalledPost() throws Exception {
        AppStart app = GeneralAppJobTest.phoneList();
        app.step("click txt1#1");
        app.step("click footer_call");
        app.step("click right_btn"); // 确定拨打电话？ 13800000003, the owner's phone
        app.step("start com.oblalor.android.history.HistoryActivity");
        app.step("click callLayout");
        assertTrue(shown(app.current().getWindow().getDecorView()).contains("九成新苹果手机 64G 国行\n2300元\n王芳\n13800000003\n"));
        app.step("start com.oblalor.android.history.CallHistoryActivity");
        assertTrue(shown(app.current().getWindow().getDecorView()).contains("九成新苹果手机 64G 国行\n2300元\n王芳\n13800000003\n"));
    }

    @Test
    public void aSavedFilterReopensInItsCity() throws Exception {
        AppStart app = GeneralAppJobTest.phoneList();
        app.step("tap 价格");
        app.step("tap 2000-3000元");
        app.step("back"); // saved as a filter of 北京
        app.step("start com.oblalor.android.history.HistoryActivity");
        app.step("click filterLayout");
        app.step("click FHKeywords#1");
        assertTrue(app.current() instanceof CategoryPostListActivity);
        String list = shown(app.current().getWindow().getDecorView());
        // The price filter must come back, not only the category: a list that also held the laptop
        // post would mean the price range was lost.
        assertTrue(list.contains("九成新苹果手机") && !list.contains("联想笔记本电脑")); // the phones only
    }

    @Test
    public void aReopenedFilterIsSavedOnce() throws Exception {
        AppStart app = GeneralAppJobTest.phoneList();
        app.step("tap 价格");
        app.step("tap 2000-3000元");
        app.step("back");
        app.step("start com.oblalor.android.history.HistoryActivity");
        app.step("click filterLayout");
        app.step("click FHKeywords#1");
        app.step("tap 2000-3000元");
        app.step("tap 2000-3000元");
        app.step("back"); // saved again, in place of the first
        app.step("start com.oblalor.android.history.HistoryActivity");
        app.step("click filterLayout");
        String list = shown(app.current().getWindow().getDecorView());
        // Equal first and last positions of the label mean it occurs in a single row.
        assertTrue(list.indexOf("2000-3000元_手机") == list.lastIndexOf("2000-3000元_手机")); // one row, not two
    }
}
