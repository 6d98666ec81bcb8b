/*
 * Drives the general app through its browsing screens on Robolectric. Each test builds its own app
 * with started() and then feeds AppStart text steps such as start with intent extras, click, tap,
 * type, wait and back. Each step acts on whatever screen the previous step left current. The
 * helpers read results back: text casts a found view to TextView, and titles joins the txt1 text
 * of a list's currently laid-out rows, each followed by '|'. Because no test shares an AppStart,
 * screens opened in one test never carry into another.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.control.GjOperateActivity;
import com.oblalor.android.control.SearchActivity;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The general app's browsing jobs (categories, filters, search, details), from the app's start, against the stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
public class GeneralBrowseJobTest {

    /**
     * Casts whatever view AppStart finds for the id to TextView, so a non-text view fails with a
     * ClassCastException rather than a failed assertion.
     */
    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The titles of the posts the current list shows. */
    private static String titles(AppStart app) {
        // Defaults to the pull_list id, which the category, search and map-house lists here use;
        // screens whose list has another id, such as listView, pass it to the overload.
        return titles(app, "pull_list");
    }

    private static String titles(AppStart app, String listId) {
        // Unwraps the pull-to-refresh wrapper to its inner ListView, since the rows are children
        // of that view and not of the wrapper.
        ListView list = (ListView) ((PullToRefreshListView) app.find(listId)).getRefreshableView();
        StringBuilder sb = new StringBuilder();
        // Only child views count, so rows scrolled off or not yet laid out are left out; one
        // visible post gives "title|", and an empty list gives "".
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(com.oblalor.android.broker.R.id.txt1);
            // Rows without a txt1 view, such as headers or footers, are skipped instead of failing
            // the cast.
            if (title != null) {
                sb.append(((TextView) title).getText()).append('|');
            }
        }
        return sb.toString();
    }

    private static AppStart started() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        return app;
    }

    @Test
    public void theCarListAndACarsDetail() throws Exception {
        AppStart app = started();
        // Category 6 opens its subcategory list; the first item name opens a post list holding one
        // car, and clicking that title opens the detail whose price and seller phone are read.
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_category_id 6");
        app.step("click item_name#1");
        assertEquals("2018年大众轿车 一手车|", titles(app));
        app.step("click txt1#1");
        assertEquals("72000元", text(app, "textview_price"));
        assertEquals("13800000001", text(app, "footer_phone"));
    }

    @Test
    public void theSecondHandFilterBarPicksASubcategory() throws Exception {
        AppStart app = started();
        // Subcategory id -1 opens the whole second-hand category; the filter bar then narrows it
        // through 类别, 家具 and 全家具 to the single furniture post.
        app.step("start com.oblalor.android.control.CategoryPostListActivity --ei extra_category_id 14 --ei extra_subcategory_id -1 --es extra_subcategory_name 二手物品");
        app.step("tap 类别");
        app.step("tap 家具");
        app.step("tap 全家具");
        assertEquals("实木书桌 带抽屉|", titles(app));
    }

    @Test
    public void aKeywordSearchPicksACategory() throws Exception {
        AppStart app = started();
        app.step("start com.oblalor.android.control.SearchActivity --ei extra_from 2 --es extra_keyword 无");
        // The right text button shows the keyword's hits by category, with the second row counting
        // 1条; picking 二手物品 keeps the list inside SearchActivity instead of opening another screen.
        app.step("click right_text_btn");
        assertEquals("1条", text(app, "textviewright#2"));
        app.step("tap 二手物品");
        assertEquals(SearchActivity.class, app.current().getClass());
        assertEquals("九成新苹果手机 64G 国行|", titles(app));
        // A second search on the same running app must show only the new keyword's post, so the
        // earlier result is not kept.
        app.step("start com.oblalor.android.control.SearchActivity --ei extra_from 2 --es extra_keyword 宠物");
        assertEquals("金毛幼犬 两个月 已打疫苗|", titles(app));
    }

    @Test
    public void aMapHousesDetailShowsItsBrokersPhone() throws Exception {
        AppStart app = started();
        // The house list is bounded by the northwest and southeast corners plus the xiaoqu id; the
        // first house's detail footer names its broker and phone.
        app.step("start com.oblalor.android.control.MapXiaoquHouseListActivity --es extra_title 建外SOHO --es extra_latlng_northwest 39.91,116.45 --es extra_latlng_southeast 39.90,116.47 --ei extra_xiaoqu_id 103");
        app.step("click txt1#1");
        assertEquals("张伟", text(app, "footer_person"));
        assertEquals("13800000001", text(app, "footer_phone"));
    }

    @Test
    public void pincheSuggestsFromRidesOnly() throws Exception {
        AppStart app = started();
        app.step("start com.oblalor.android.control.PincheSuggestionActivity");
        app.step("type search_input 望京");
        assertEquals("望京", text(app, "suggestion_text#1"));
        app.step("type search_input 手机");
        // getCount reads the adapter, so it also counts rows that are not shown; zero means 手机
        // matched nothing at all.
        ListView list = (ListView) app.find("suggestion_list");
        assertEquals(0, list.getCount());
    }

    @Test
    public void theTitleListShowsItsRowsOnEveryStart() throws Exception {
        AppStart app = started();
        // Two rounds open, read and close the same title list, so the second round checks that the
        // rows load again on a later start.
        for (int i = 0; i < 2; i++) {
            app.step("start com.oblalor.android.control.PostTitleListActivity --ei extra_category_id 1 --ei extra_subcategory_id 1 --es extra_subcategory_name 狗狗");
            // The wait gives the list time to fill before its rows are read.
            app.step("wait 300");
            assertEquals("金毛幼犬 两个月 已打疫苗|", titles(app, "listView"));
            app.step("back");
        }
    }

    @Test
    public void theMapsFiltersKeepItsHousesToTheirBands() throws Exception {
        AppStart app = started();
        // Shared start command; the steps below append price and room-count extras to it.
        String xiaoqu = "start com.oblalor.android.control.MapXiaoquHouseListActivity --es extra_title 建外SOHO --es extra_latlng_northwest 39.91,116.45"
                + " --es extra_latlng_southeast 39.90,116.47 --ei extra_xiaoqu_id 103";
        // extra_price 1 leaves no house, so the empty-state text shows; after back, extra_price 3
        // with extra_huxingshi 3 keeps the three-room house as the first row.
        app.step(xiaoqu + " --es extra_price 1");
        assertEquals("诶呀！没有相关信息！", text(app, "nodata_txt"));
        app.step("back");
        app.step(xiaoqu + " --es extra_price 3 --es extra_huxingshi 3");
        assertEquals("国贸建外SOHO三居 满五唯一", text(app, "txt1#1"));
    }

    @Test
    public void theHouseMapsListShowsTheHousesAround() throws Exception {
        AppStart app = started();
        // extra_from 3 with a single latlng opens the category by place; the third item and then
        // 列表 bring up the houses, and the title is searched anywhere on screen.
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_from 3 --ei extra_category_id 7 --es extra_latlng 39.905,116.46");
        app.step("click item_name#3");
        app.step("tap 列表");
        assertNotNull(app.findText("国贸建外SOHO三居 满五唯一"));
    }

    @Test
    public void aServiceShopsPriceListByService() throws Exception {
        AppStart app = started();
        // The first service's price reads 200元/车; picking 家具拆装 from the title bar's picker changes
        // the title text and the first price to 80元/件.
        app.step("start com.oblalor.android.control.QuotationActivity --es extra_post_id 9100008 --es extra_category_id 5 --es extra_major_category_script_index 1");
        assertEquals("200元/车", text(app, "item_price#1"));
        app.step("click center_text_container");
        app.step("tap 家具拆装");
        assertEquals("家具拆装", text(app, "center_text"));
        assertEquals("80元/件", text(app, "item_price#1"));
    }

    @Test
    public void aXiaoqusRentalsKeepToTheRentPicked() throws Exception {
        AppStart app = started();
        // Unfiltered, the first rental costs 6500元/月; 6000元以上 keeps it, while switching the rent
        // menu to 4000-6000元 leaves only the empty-state text.
        app.step("start com.oblalor.android.control.HouseListActivity --es extra_citydomain bj --es extra_xiaoqu_pinyin wangjingxiyuan --ei extra_subcategoryid 1");
        assertEquals("6500元/月", text(app, "txt3#1"));
        app.step("tap 租金");
        app.step("tap 6000元以上");
        assertEquals("6500元/月", text(app, "txt3#1"));
        app.step("tap 6000元以上");
        app.step("tap 4000-6000元");
        assertEquals("诶呀！没有相关信息！", text(app, "nodata_txt"));
    }

    @Test
    public void theSecondHandPageByPlaceOpensASubcategory() throws Exception {
        AppStart app = started();
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_from 3 --ei extra_category_id 14 --es extra_latlng 39.905,116.46");
        // 全部分类 must open GjOperateActivity, whose 家具 entry then shows the one furniture post.
        app.step("tap 全部分类");
        assertEquals(GjOperateActivity.class, app.current().getClass());
        app.step("tap 家具");
        assertEquals("实木书桌 带抽屉|", titles(app));
    }

    @Test
    public void aDecorationCasesAlbumShowsItsCompanyAndPhone() throws Exception {
        AppStart app = started();
        // The help page's first section title is checked first; the case detail is then opened
        // directly by id and shows its title and phone.
        app.step("start com.oblalor.android.control.DecorateToHelpActivity --es title 装修");
        assertEquals("装修风格", text(app, "section_title"));
        app.step("start com.oblalor.android.control.DecorateToHelpDetailActivity --es id 9300001 --es title 简约北欧两居");
        assertEquals("简约北欧两居", text(app, "detail_title_text"));
        assertEquals("13800000011", text(app, "phoneNumber"));
    }

    @Test
    public void theSecondHandPagesCategoryListsItsPosts() throws Exception {
        AppStart app = started();
        app.step("start com.oblalor.android.secondhand.control.SecondHandActivity --ei extra_category_id 14");
        app.step("tap 手机");
        // Both phone posts are expected, in this order, in the listView list.
        assertEquals("九成新苹果手机 64G 国行|华为手机 256G 屏幕完好|", titles(app, "listView"));
    }

    @Test
    public void aDecorationLabelOpensTheGallery() throws Exception {
        AppStart app = started();
        app.step("start com.oblalor.android.control.DecorateToHelpDetailActivity --es id 9300001 --es title 简约北欧两居");
        app.step("tap 北欧");
        // The 北欧 label opens a list of the matching cases; the case detail shows its label line,
        // with non-breaking spaces after the colon, and the phone in the footer.
        assertEquals("简约北欧两居|", titles(app));
        app.step("click txt1#1");
        assertNotNull(app.findText("标签:\u00a0\u00a0北欧 两居"));
        assertEquals("13800000011", text(app, "footer_phone"));
    }

    @Test
    public void theRideListsInTheCarsListAndUnderItsPinche() throws Exception {
        AppStart app = started();
        app.step("start com.oblalor.android.control.CategoryPostListActivity --ei extra_category_id 6 --ei extra_subcategory_id -1 --es extra_subcategory_name 车辆");
        ListView list = (ListView) ((PullToRefreshListView) app.find("pull_list")).getRefreshableView();
        // Asks the adapter for the row directly, offset past any header views, so the ride is
        // checked even when it is not on screen; passing null builds a new row view.
        View ride = list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list); // the fourth row, shown or not
        assertEquals("望京 拼车 天津 周五出发", ((TextView) ride.findViewById(R.id.txt1)).getText().toString());
        app.step("start com.oblalor.android.control.SubCategoryListActivity --ei extra_category_id 6");
        // Under the car category, 拼车 opens the ride list, and the first ride's detail carries its
        // description line.
        app.step("tap 拼车");
        app.step("click txt1#1");
        assertNotNull(app.findText("描述:\u00a0\u00a0顺风车，可带两人，高速费分摊。"));
    }

    @Test
    public void aHouseShopsRowsListItsHousesOfThatType() throws Exception {
        AppStart app = started();
        app.step("start com.oblalor.android.control.HouseShopActivity --es broker_uid 500101");
        // Opening 租房 and going back returns to the shop page, where 二手房 then lists only the sale
        // house, whose detail shows the broker's phone.
        app.step("tap 租房");
        app.step("back");
        app.step("tap 二手房");
        assertEquals("国贸建外SOHO三居 满五唯一|", titles(app));
        app.step("click txt1#1");
        assertEquals("13800000001", text(app, "footer_phone"));
    }
}
