package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.control.RssPostListActivity;
import com.oblalor.android.rss.control.RssMainActivity;
import com.oblalor.android.rss.store.SubscribeProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobTest {

    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /**
     * A fresh phone: the subscription store (a process-wide single instance) opens this run's
     * database, not one an earlier test in the same JVM left behind; called before and after.
     */
    static void forgetStore() throws Exception {
        java.lang.reflect.Field store = SubscribeProvider.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        forgetStore();
    }

    @Test
    public void subscribesToCarsAndListsTheirNewPosts() throws Exception {
        AppStart app = subscribedToCars();
        assertTrue(app.current() instanceof RssPostListActivity);
        assertEquals("2018年大众轿车 一手车", text(app, "txt1#1"));
        assertEquals(1, ((ListView) app.find("txt1#1").getParent().getParent().getParent().getParent()).getAdapter().getCount()
                - ((ListView) app.find("txt1#1").getParent().getParent().getParent().getParent()).getFooterViewsCount());
    }

    @Test
    public void aKeywordSubscriptionListsOnlyItsMatches() throws Exception {
        forgetStore();
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.rss.control.RssMainActivity");
        app.step("click right_image_btn");
        app.step("click textview#5"); // 车辆
        app.step("click textview#2"); // 摩托车
        app.step("type FilterItemEditText 本田");
        app.step("click add_2_rss_btn");
        app.step("click left_btn");
        assertEquals("1", text(app, "new_message_text"));
        app.step("click title_text");
        assertEquals("本田摩托车 CB190R", text(app, "txt1#1"));
        ListView list = (ListView) app.find("txt1#1").getParent().getParent().getParent().getParent();
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount()); // not the 雅马哈
    }

    @Test
    public void aSecondHandSubscriptionKeepsItsCategory() throws Exception {
        forgetStore();
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.rss.control.RssMainActivity");
        app.step("click right_image_btn");
        app.step("click textview#3"); // 二手物品
        app.step("tap 电脑");
        app.step("click add_2_rss_btn");
        app.step("click left_btn");
        assertEquals("1", text(app, "new_message_text")); // the computer, not all five posts

        // the filter page's 类别 lists the categories
        app.step("click right_image_btn");
        app.step("click textview#3");
        app.step("tap 全部类别");
        app.step("tap 类别");
        app.step("tap 家具");
        app.step("tap 不限");
        app.step("tap 0-1000元");
        app.step("click add_2_rss_btn");
        assertEquals("1", text(app, "new_message_text#2")); // the desk, not the bike
    }

    /** Logged in, subscribed to 车辆 / 二手轿车 and its posts fetched, on the subscription's post list. */
    static AppStart subscribedToCars() throws Exception {
        forgetStore();
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.rss.control.RssMainActivity");
        app.step("click right_image_btn");
        app.step("click textview#5"); // 车辆
        app.step("click textview#1");
        app.step("click add_2_rss_btn");
        app.step("click left_btn"); // 完成: subscribe with the conditions as they are
        assertTrue(app.current() instanceof RssMainActivity);
        assertTrue(text(app, "title_text").startsWith("二手轿车"));

        // its broadcast reached RssReceiver, whose GetDataService fetched the new post
        assertEquals("1", text(app, "new_message_text"));

        app.step("click title_text");
        return app;
    }
}
