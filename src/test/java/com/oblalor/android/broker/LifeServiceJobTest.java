/*
 * Runs the life-service phone book from a logged-in start. It checks the nearby services, the
 * rating that follows a call of at least 10 seconds, and picking a xiaoqu by search or through
 * district and street lists. It also checks that the picked xiaoqu is kept for the next launch.
 * Rows are read straight from the list's adapter rather than from views.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.lifeservice.LifePhoneBookActivity;
import com.oblalor.android.lifeservice.XiaoQuListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifeServiceJobTest {

    /**
     * The position i is zero-based, unlike the "#n" ids. The row is the adapter item's toString,
     * which is why the expected strings carry the name and the contact separated by two spaces.
     */
    private static String row(AppStart app, int i) {
        ListView list = (ListView) app.find("listView#1");
        return String.valueOf(list.getAdapter().getItem(i));
    }

    @Test
    public void listsTheServicesNearbyAndAroundMyXiaoqu() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.lifeservice.LifePhoneBookActivity");
        // nearby: the services around the phone's location (望京), nearest first
        assertEquals("望京顺达搬家  周师傅", row(app, 0));
        // Two services are near the phone's location.
        assertEquals(2, ((ListView) app.find("listView#1")).getCount());
        // a call to 顺达搬家 under 10 s opens nothing; one of 10 s or more opens its 评价, which is sent
        app.step("click text#1");
        app.step("tap 13900000101");
        // Hanging up straight after dialing makes the call shorter than 10 s. No rating screen
        // opens, so the phone book stays current.
        app.step("hangup");
        assertTrue(app.current() instanceof LifePhoneBookActivity);
        app.step("click text#1");
        app.step("tap 13900000101");
        // Waiting exactly 10000 ms before hanging up checks the boundary: a call of 10 s counts
        // and opens the rating for the called service.
        app.step("wait 10000");
        app.step("hangup");
        assertEquals("望京顺达搬家", ((TextView) app.find("ownerName")).getText().toString());
        app.step("click submitBtn");
        assertEquals("评价成功，谢谢您的参与！", app.toastText());
        app.step("click myXiaoQuTab");
        assertTrue(app.current() instanceof XiaoQuListActivity);
        app.step("click xiaoquSearchInput");
        app.step("type center_edit 三里屯");
        // right_image_btn runs the search for the typed text. The first result row is then the
        // matching xiaoqu.
        app.step("click right_image_btn");
        assertEquals("三里屯SOHO", ((TextView) app.find("activity_city_listview_item_textview")).getText().toString());
        app.step("click activity_city_listview_item_textview");
        assertTrue(app.current() instanceof LifePhoneBookActivity);
        // The list now holds only the services around the picked xiaoqu, one in this case.
        assertEquals(1, ((ListView) app.find("listView#1")).getCount());
        assertEquals("三里屯快修  郑师傅", row(app, 0));

        // the pick is kept: the phone book opened again starts on it
        app.step("back");
        app.step("start com.oblalor.android.lifeservice.LifePhoneBookActivity");
        assertEquals("三里屯快修  郑师傅", row(app, 0));
    }

    @Test
    public void myXiaoquIsPickedFromTheCitysDistrictsAndStreets() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.lifeservice.LifePhoneBookActivity");
        app.step("click myXiaoQuTab");
        // the first launch fetched 北京's districts (GetLastGeography)
        assertEquals("朝阳", ((TextView) app.find("activity_city_listview_item_textview#1")).getText().toString());
        // The second district row is clicked; the first street row of that district is 中关村.
        // Clicking that street lists its xiaoqu.
        app.step("click activity_city_listview_item_textview#2"); // 海淀
        assertEquals("中关村", ((TextView) app.find("activity_city_listview_item_textview#1")).getText().toString());
        app.step("click activity_city_listview_item_textview#1");
        assertEquals("中关村小区", ((TextView) app.find("activity_city_listview_item_textview#1")).getText().toString());
    }
}
