package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.TextView;

import com.oblalor.android.control.IntentSearchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentSearchJobTest {

    private static String text(AppStart app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void listsTheKeywordsResultsAndSearchesAgain() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.control.IntentSearchListActivity --ei extra_category_id 2"
                + " --ei extra_subcategory_id 1 --es extra_subcategory_name 全职招聘 --es extra_keyword 房产 --ei extra_from 1");
        assertTrue(app.current() instanceof IntentSearchListActivity);
        assertEquals("房产经纪人", text(app, "item_title_text_view#1"));
        assertEquals("房产销售顾问", text(app, "item_title_text_view#2"));

        app.step("click right_image_btn2");
        app.step("click right_image_btn");
        assertEquals("搜索的内容不能为空", app.toastText());
        app.step("type center_edit 客服");
        app.step("click right_image_btn");
        assertEquals("客服专员", text(app, "item_title_text_view#1"));
        try {
            app.find("item_title_text_view#2");
            fail("only the one job holding 客服 is listed");
        } catch (IllegalArgumentException expected) {
        }
    }
}
