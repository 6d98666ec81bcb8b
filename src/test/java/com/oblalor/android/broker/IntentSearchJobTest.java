/*
 * One Robolectric test of the keyword job search list. Started with a keyword, the list shows the
 * matching jobs. The test then searches again from the title bar, where an empty box only raises a
 * toast and a new keyword replaces the rows.
 */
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
                + " --es extra_subcategory_name 全职招聘 --es extra_keyword 顾问 --ei extra_from 1");
        assertTrue(app.current() instanceof IntentSearchListActivity);
        assertEquals("望京店置业顾问 底薪加提成", text(app, "item_title_text_view#1"));
        assertEquals("租赁顾问 应届生可", text(app, "item_title_text_view#2"));

        app.step("click right_image_btn");
        // After these two taps with nothing typed, the toast shown is the empty-search message.
        app.step("click right_image_btn");
        assertEquals("搜索的内容不能为空", app.toastText());
        app.step("type center_edit 服务员");
        app.step("click right_image_btn");
        assertEquals("超市餐饮区服务员", text(app, "item_title_text_view#1"));
        // find throws IllegalArgumentException for the missing second row, and that is the passing
        // path.
        try {
            app.find("item_title_text_view#2");
            fail("only the one job holding 服务员 is listed");
        } catch (IllegalArgumentException expected) {
        }
    }
}
