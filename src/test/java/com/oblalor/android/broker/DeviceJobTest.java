/*
 * Robolectric tests for jobs that depend on device behaviour: spinners and filter pages, a
 * disabled save button, the geocoder, the network returning after a trip to the settings, boot and
 * a polling alarm, and map bubbles. Each test builds its own AppStart, either through
 * HomeJobTest.loggedIn or through launch, and drives it with step strings. The "start" step takes
 * am-style extras (--ei for int, --es for string). text reads a view's text by id and is shared by
 * most assertions.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.broker.activity.GreetingsActivity;
import com.oblalor.android.broker.activity.LaunchActivity;
import com.oblalor.android.broker.activity.LoginActivity;
import com.oblalor.android.control.MapXiaoquHouseListActivity;
import com.oblalor.android.control.OperateMsgListActivity;
import com.oblalor.android.control.PostTitleListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Jobs that rest on what the device does as a phone: spinners, disabled views, outside screens, boot and alarms, the geocoder, map markers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceJobTest {

    /**
     * This casts the found view to TextView, so an id naming another view type throws
     * ClassCastException.
     */
    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void aPriceBandPickedOnTheFilterPageFiltersTheList() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        // This opens the post list directly, with category, subcategory and subcategory name
        // passed as intent extras.
        app.step("start com.oblalor.android.control.PostTitleListActivity --ei extra_category_id 14 --ei extra_subcategory_id 1 --es extra_subcategory_name 手机");
        app.step("click txt2#2");
        app.step("tap 不限");
        app.step("tap 2000-3000元");
        // The picked band shows as the filter page's item text before it is confirmed.
        assertEquals("2000-3000元", text(app, "item_text"));
        app.step("click right_text_btn");
        assertTrue(app.current() instanceof PostTitleListActivity);
        // The confirmed band appears in the list's filter bar. Rows 3 and 4 below are then the
        // posts inside 2000-3000.
        assertEquals("2000-3000元", text(app, "txt1#2"));
        // the rows are the posts priced 2000-3000 (the list unfiltered has 华为手机 1500元 second)
        assertEquals("九成新苹果手机 64G 国行", text(app, "txt1#3"));
        assertEquals("联想笔记本电脑 i5 16G", text(app, "txt1#4"));
    }

    @Test
    public void aDisabledSaveSendsNoBlankGreeting() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.broker.activity.GreetingsActivity --es from greeting --es extra_to_user_id 700001"
                + " --es extra_to_user_name 刘先生 --es extra_post_id 9001_7_5_0");
        // The count is taken first, so an unchanged count after the click proves that nothing was
        // sent.
        int sent = app.server().contentsTo("700001").size();
        app.step("click save_button");
        // The disabled save button neither leaves the screen nor sends a message.
        assertTrue(app.current() instanceof GreetingsActivity);
        assertEquals(sent, app.server().contentsTo("700001").size());
        app.step("type greetings_content 刘先生您好，望京的两居周六可以看");
        // Typing a greeting enables the save button.
        assertTrue(app.find("save_button").isEnabled());
    }

    @Test
    public void locatingFillsTheShopAddress() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.broker.activity.TabMainActivity");
        app.step("click icon#4");
        app.step("click setting_shop_location");
        app.step("click btn_sl_locate");
        // The locate button fills the address field from the geocoder's answer.
        assertEquals("北京市朝阳区望京", text(app, "txt_sl_address"));
    }

    @Test
    public void backFromTheSettingsChecksTheNetworkAgain() throws Exception {
        // The active network is captured before launch so it can be put back later.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        AppStart app = new AppStart();
        app.launch(true);
        // This leaves the app for the phone's settings, which the next comment describes.
        app.step("click right_btn");
        // in the phone's settings the user turns the network on
        shadowOf(cm).setActiveNetworkInfo(network);
        app.step("back");
        // Right after back, either the login screen is already up or the launch screen is still
        // showing without a dialog. Both states are accepted.
        assertTrue(app.current() instanceof LoginActivity || app.current() instanceof LaunchActivity && app.dialog() == null);
        app.step("wait 3000");
        // After three more seconds, the launch screen has moved on to login.
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void afterBootThePollingAlarmBringsAnOperationNotice() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("boot");
        // The wait gives the alarm set at boot time to poll and post its notice.
        app.step("wait 2000");
        app.step("notification");
        assertTrue(app.current() instanceof WebViewActivity);
        // The notification opens a WebViewActivity whose "title" extra is the notice's title.
        assertEquals("推广位升级", app.current().getIntent().getStringExtra("title"));
        app.step("back");
        app.step("start com.oblalor.android.control.OperateMsgListActivity");
        assertTrue(app.current() instanceof OperateMsgListActivity);
        assertEquals("推广位升级", text(app, "title"));
        // The empty view is gone because the notice list holds the polled notice.
        assertEquals(View.GONE, app.current().findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void aMapBubbleOpensItsXiaoqusHouses() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        // extra_latlng gives the map's position as latitude,longitude.
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_from 3 --ei extra_category_id 7 --es extra_latlng 39.916,116.459");
        app.step("click item_name#3");
        // This taps the map bubble showing a house count, then the estate name in the list that
        // opens.
        app.step("tap 1套");
        app.step("tap 建外SOHO");
        assertTrue(app.current() instanceof MapXiaoquHouseListActivity);
        assertEquals("国贸建外SOHO三居 满五唯一", text(app, "txt1#1"));
    }

    @Test
    public void theMapsOwnPriceChoiceOpensOverTheMap() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_from 3 --ei extra_category_id 7 --es extra_latlng 39.916,116.459");
        app.step("click item_name#3");
        app.step("tap 售价");
        app.step("tap 300万以下");
        // The map page's own price choice shows in the first filter slot.
        assertEquals("300万以下", text(app, "txt1#1"));
    }
}
