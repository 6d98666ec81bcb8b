/*
 * Builds TopConditionActivity and gives it option data with two tag categories, 整租 (id 11) and 合租
 * (id 12). It renders them, then calls the grid's MultilAdapter by hand. One row view is passed
 * back as convertView for positions 0, then 1, then 0 again. Each time it must show its own tag's
 * name and check state, while activity.jsonMaps holds the ids still checked.
 */
package com.oblalor.android.template.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.template.data.TopConditonInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tag grid of the topping options (source_num 3), whose rows the grid reuses as it scrolls. */
@RunWith(RobolectricTestRunner.class)
public class MultilAdapterTest {

    @Test
    public void aReusedRowShowsItsOwnTagAndThatTagsCheck() throws Exception {
        // A fresh syncLock object is put in place before the activity is built.
        GJApplication.syncLock = new Object();
        TopConditionActivity activity = Robolectric.buildActivity(TopConditionActivity.class).setup().get();
        activity.info = new TopConditonInfo(new JSONObject("{\"source_num\":3,"
                + "\"types\":[{\"text\":\"普通置顶\",\"value\":\"1\"},{\"text\":\"首页置顶\",\"value\":\"2\"}],"
                + "\"tag_days\":[{\"day_text\":\"3\"}],"
                + "\"tag_cates\":[{\"id\":\"11\",\"text\":\"整租\",\"price\":{\"1\":5}},"
                + "{\"id\":\"12\",\"text\":\"合租\",\"price\":{\"1\":4}}]}"));
        // The progress bar is closed before prepareShowData, in the same order as when options are
        // fetched.
        activity.closeProgressBar(); // as the fetched options' message does
        activity.prepareShowData(activity.info);
        shadowOf(Looper.getMainLooper()).idle(); // laid out, the duration picked
        GridView grid = (GridView) activity.findViewById(R.id.tc_cate_group_checkbox);
        MultilAdapter adapter = (MultilAdapter) grid.getAdapter();

        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(0, null, grid);
        // Both tags start checked, so this click on 整租 removes id 11 from jsonMaps.
        grid.performItemClick(row, 0, 0); // the user unchecks 整租
        assertFalse(activity.jsonMaps.containsKey("11"));

        // scrolled on, the row shows 合租, checked as it started
        row = adapter.getView(1, row, grid);
        assertEquals("合租", ((TextView) row.findViewById(R.id.tc_cate_textname)).getText().toString());
        // The row's check state is kept as a Boolean tag under tc_add_status, which reuse must
        // overwrite.
        assertEquals(Boolean.TRUE, row.getTag(R.id.tc_add_status));
        assertTrue(activity.jsonMaps.containsKey("12"));

        // scrolled back, 整租 stays unchecked
        row = adapter.getView(0, row, grid);
        // Reused for position 0 again, the row must show 整租's unchecked state, not the checked
        // state it last had for 合租.
        assertEquals(Boolean.FALSE, row.getTag(R.id.tc_add_status));
        // getCreatedFromResId names the drawable resource behind the background, so an unchecked
        // row must show checkbox_normal.
        assertEquals(R.drawable.checkbox_normal,
                shadowOf(row.findViewById(R.id.tc_checkbox).getBackground()).getCreatedFromResId());
    }
}
