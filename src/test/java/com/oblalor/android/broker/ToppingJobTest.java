package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.oblalor.android.control.PayWebActivity;
import com.oblalor.android.template.control.OrderContentActivity;
import com.oblalor.android.template.control.TopConditionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Topping a listing: from the broker's post list (ToppingPostActivity) the 置顶 button opens the
 * post's topping options; the order created for the choice opens the order page, and paying there
 * opens the pay page of that order, which leaves it unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ToppingJobTest {

    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void toppingAListingCreatesAnOrderThatStaysUnpaid() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.broker.activity.ToppingPostActivity");
        app.step("wait 1000");
        app.step("click btn_house_op1");
        app.step("wait 1000");
        assertTrue(app.current() instanceof TopConditionActivity);
        assertEquals("望京", text(app, "tc_street_textname"));
        // city 20 + district 10 + street 5 a day, for 3 days
        assertEquals("105.0元", text(app, "tc_price_textview"));

        // the city alone: a price ending in "0.0" is still a price
        app.step("click tc_district_layout");
        app.step("click tc_street_layout");
        assertEquals("60.0元", text(app, "tc_price_textview"));
        app.step("click ui_component_one_button");
        app.step("wait 1000");
        assertTrue(app.current() instanceof OrderContentActivity);
        assertEquals("60元", text(app, "order_price"));
        assertEquals("北京", text(app, "tc_address"));
        assertEquals("待支付", text(app, "order_status"));
        String order = text(app, "order_id");

        app.step("click ui_component_one_button");
        assertTrue(app.current() instanceof PayWebActivity);
        String url = shadowOf((WebView) app.find("web_view")).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/pay?order_id=" + order));
    }

    @Test
    public void backOnTheToppingOptionsAsksBeforeLeaving() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.broker.activity.ToppingPostActivity");
        app.step("wait 1000");
        app.step("click btn_house_op1");
        app.step("wait 1000");
        app.step("back");
        // the give-up question shows over the options, which stay until the user answers
        assertTrue(app.current() instanceof TopConditionActivity);
        assertFalse(app.current().isFinishing());
        assertNotNull(app.dialog());
        assertEquals("继续填写", text(app, "left_btn"));
    }

    @Test
    public void buyingRefreshesForAPostOpensThePayPageOfAnUnpaidOrder() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.BuyRefreshActivity --es puid 9100001 --es categoryid 14 --es cityid 12 --es userid 500103");
        app.step("wait 1000");
        // posted a day ago: a refresh a day for its 29 days left, at 1元
        assertEquals("29元/29次", text(app, "AK"));
        app.step("click BF");
        app.step("wait 1000");
        assertTrue(app.current() instanceof PayWebActivity);
        String url = shadowOf((WebView) app.find("web_view")).getLastLoadedUrl();
        assertTrue(url, url.contains("/pay?order_id="));
    }

    @Test
    public void aWeChatPayResultSayingPaidIsHandedOnAsFailed() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.broker.wxapi.WXPayEntryActivity --ei _wxapi_command_type 5"
                + " --ei _wxapi_baseresp_errcode 0 --es _wxapi_payresp_extdata 订单已支付");
        assertEquals("支付结果未经微信客户端确认，订单未支付", app.toastText());
        android.content.Intent pay = null;
        for (android.content.Intent i : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            pay = "weixin_pay".equals(i.getAction()) ? i : pay;
        }
        assertEquals("pay_failed", pay.getStringExtra("pay_satus"));
    }
}
