/*
 * Exercises the broker's listings from the home counts and the house tab: promoting, stopping,
 * refreshing, booking refreshes, and batch actions. Each test changes the fake server's state for
 * one account when it needs to, for example by granting the premium service. It then checks both
 * the toast and the counts that the lists and the home screen show afterwards. The seed has 2
 * houses promoted out of 3 slots, 2 not promoted, and 5 refreshes.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.oblalor.android.broker.activity.HouseItemListActivity;
import com.oblalor.android.broker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The broker's listings: promote, refresh, book refreshes and stop promoting, one by one and in a batch. */
@RunWith(RobolectricTestRunner.class)
public class ListingsJobTest {

    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void refreshStopAndPromoteFromTheHomeCounts() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        // the lists' counts come back home for a broker who paid the 发布精品房 service
        app.server().account("500101").premierStatus = 1;
        app.step("click popularizing_layout");
        app.step("click btn_cancel");
        // 预约刷新 every 5分钟, 2次: the slots start 5 minutes past the server's clock and spend 2 of the 5 refreshes;
        // reopened, the screen lists both as 待刷新. Both fit the day only before 23:50: later, wait for the new day
        java.time.LocalTime now = java.time.LocalTime.now();
        // The cut-off sits two minutes before the 23:50 limit so the booking steps have time to
        // run. After it, the test sleeps until just past midnight plus 5 s, so both slots fall in
        // the new day.
        if (now.isAfter(java.time.LocalTime.of(23, 48))) {
            Thread.sleep(java.time.Duration.between(now, java.time.LocalTime.MAX).toMillis() + 5000);
        }
        app.step("click expand_pre_refresh_button");
        app.step("click interval_spinner");
        app.step("tap 5分钟");
        app.step("click num_spinner");
        app.step("tap 2次");
        app.step("click generate_precontract_btn");
        app.step("click ok_generate_btn");
        app.step("click right_text_btn");
        assertEquals("预约刷新成功", app.toastText());
        app.step("click expand_pre_refresh_button");
        // The reopened screen shows the two booked slots in the gridview of refreshes not yet run.
        assertEquals(2, ((android.widget.GridView) app.find("no_refresh_gridview")).getCount());
        app.step("click left_text_btn");
        app.step("click expand_refresh_button");
        app.step("click right_btn");
        app.step("click expand_delete_button");
        app.step("click right_btn");
        // The adapter count minus two must equal one: of the two promoted houses, one is left
        // after stopping the other.
        assertEquals(1, ((android.widget.ListView) app.find("listView")).getAdapter().getCount() - 2);
        app.step("back");
        assertTrue(app.current() instanceof MainActivity);
        // Home counts: 5 refreshes − 2 booked − 1 refreshed now = 2. Stopping one promoted house
        // makes 2 − 1 = 1 promoted and 2 + 1 = 3 not promoted.
        assertEquals("2", text(app, "left_refresh_count"));
        assertEquals("1", text(app, "popularizing_count_view"));
        assertEquals("3", text(app, "unpopularize_count_view"));
        app.step("click unpopularize_layout");
        app.step("click btn");
        app.step("back");
        // Promoting one house from the unpromoted list moves it: promoted 1 → 2, not promoted 3 →
        // 2.
        assertEquals("2", text(app, "popularizing_count_view"));
        assertEquals("2", text(app, "unpopularize_count_view"));
    }

    @Test
    public void batchRefreshOfTheChosenHouseFromTheHouseTab() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.broker.activity.TabMainActivity");
        app.step("click house_popularizing");
        assertTrue(app.current() instanceof HouseItemListActivity);
        app.step("click right_text_btn");
        // Select-all followed by a click on the first house's checkbox leaves only the second
        // house chosen. Yet the refreshed row after the batch is txt_house_title#1, which suggests
        // the list reorders refreshed houses first.
        app.step("click cb_select_all");
        app.step("click cb_house_select#1");
        app.step("click txt_batch_refresh");
        assertEquals("操作成功", app.toastText());
        assertEquals("三里屯SOHO开间 近地铁", text(app, "txt_house_title#1"));
        assertEquals("已刷新 1 次  推广订单 0", text(app, "txt_house_count#1"));
        assertEquals("已刷新 0 次  推广订单 0", text(app, "txt_house_count#2"));
    }

    @Test
    public void batchPromotePastTheFreeSlotsLeavesListAndCountsAgreeing() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.broker.activity.TabMainActivity");
        app.step("click house_unpopularized");
        app.step("click right_text_btn");
        app.step("click cb_house_select#1");
        app.step("click cb_house_select#2");
        app.step("click txt_batch_popularize");
        // Both unpromoted houses are chosen, but only one slot is free (2 of 3 used). One house is
        // handled, and the toast says all 3 slots are taken. The bottom bar shows 1 house left
        // unpromoted and 0 slots free.
        assertEquals("已处理1套，您已占满3个推广位！", app.toastText());
        assertEquals("未推广 1 套，剩余可推广 0 套", text(app, "txt_bottom_float_bar"));
        app.step("back");
        app.step("click house_popularizing");
        assertEquals("推广中 3 套，剩余可推广 0 套", text(app, "txt_bottom_float_bar"));
        assertEquals("国贸建外SOHO三居 满五唯一", text(app, "txt_house_title#3"));
    }
}
