/*
 * Robolectric tests for the xiaoqu list, the map's list of one xiaoqu's houses for sale, and the
 * house map. Each test launches the app fresh and starts its screen with intent extras through
 * AppStart's start step. The list test checks the first rows, the toast for an empty search, a
 * keyword search narrowed to two rows, and the extra passed to the detail screen. The map test
 * reaches into the embedded map view to read its first overlay.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.oblalor.android.control.HouseMapActivity;
import com.oblalor.android.control.HouseXiaoquListActivity;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.control.XiaoquDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HouseXiaoquListJobTest {

    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void listsXiaoqusAndOpensOne() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.HouseXiaoquListActivity --ei extra_category_id 7"
                + " --ei extra_subcategory_id 101 --es extra_subcategory_name 小区");
        assertTrue(app.current() instanceof HouseXiaoquListActivity);
        assertEquals("望京西园", text(app, "txt1#1"));
        assertEquals("工体北路8号", text(app, "txt2#2"));

        app.step("click search_edit_text");
        // Focusing the search box makes the search button visible.
        assertEquals(View.VISIBLE, app.find("search_button").getVisibility());
        app.step("click search_button");
        assertEquals("搜索的内容不能为空", app.toastText());
        app.step("type search_edit_text 望京");
        app.step("click search_button");
        assertEquals("望京西园", text(app, "txt1#1"));
        assertEquals("望京花园", text(app, "txt1#2"));
        // find throws IllegalArgumentException when there is no third row; reaching fail means the
        // search left extra rows.
        try {
            app.find("txt1#3");
            fail("only the xiaoqus holding 望京 are listed");
        } catch (IllegalArgumentException expected) {
        }

        app.step("click txt1#2");
        assertTrue(app.current() instanceof XiaoquDetailActivity);
        // The detail screen receives the chosen row's pinyin in extra_xiaoqu_pinyin, which shows
        // that the second row, not the first, was opened.
        assertEquals("wangjinghuayuan", app.current().getIntent().getStringExtra("extra_xiaoqu_pinyin"));
    }

    @Test
    public void theMapsXiaoquListsItsHousesForSale() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.MapXiaoquHouseListActivity --es extra_title 建外SOHO"
                + " --es extra_latlng_northwest 39.91,116.45 --es extra_latlng_southeast 39.90,116.47 --ei extra_xiaoqu_id 103");
        assertEquals("国贸建外SOHO三居 满五唯一", text(app, "txt1#1"));
        assertEquals("820万元", text(app, "txt3#1"));
        app.step("click txt1#1");
        assertTrue(app.current() instanceof PostContentActivity);
        // Non-breaking spaces separate the label from the description, so a string with plain
        // spaces would not match.
        assertNotNull(app.findText("描述:\u00a0\u00a0建外SOHO三居，满五唯一，业主诚心出售，随时看房。"));
    }

    @Test
    public void theMapShowsTheXiaoqusWithHousesForSaleNearby() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_from 3 --ei extra_category_id 7"
                + " --es extra_latlng 39.905,116.46");
        // Here the third subcategory row is the one that opens HouseMapActivity.
        app.step("click item_name#3");
        assertTrue(app.current() instanceof HouseMapActivity);
        // the embedded map's window, whose ids a lookup from the host's window does not reach
        View map = ((ViewGroup) app.find("mapview_panel")).getChildAt(0).findViewById(R.id.bmapView);
        // Takes the map's first overlay as the xiaoqu markers. A size of 1 means one xiaoqu near
        // the given point has houses for sale, and its title gives how many.
        ItemizedOverlay xiaoqus = (ItemizedOverlay) ((MapView) map).getOverlays().get(0);
        assertEquals(1, xiaoqus.size());
        assertEquals("1套", xiaoqus.getItem(0).getTitle());
    }
}
