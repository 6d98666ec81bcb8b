/*
 * Handles taps in the full-time category list of JobsAllCategoryFragment. A tapped CategoryItem
 * with no children either opens CategoryPostListActivity for that subcategory or, when the
 * fragment has a clickListener, passes the selection to it instead. Both routes need the
 * fragment's categoryModel. Analytics events are recorded along the way.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.jobs.category.CategoryItem;
import com.oblalor.android.jobs.category.SubCategoryGroup;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.CityHelper;

import java.util.HashMap;

final class FullTimeItemClickListener implements AdapterView.OnItemClickListener {
    final JobsAllCategoryFragment fragment;

    FullTimeItemClickListener(final JobsAllCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        // Rows that are null or not a CategoryItem are ignored before any event is tracked.
        Object itemObject = fragment.adapter.getContents().get(pos);
        if (itemObject == null
                || !(itemObject instanceof CategoryItem)) {
            return;
        }
        ClientApplication.getAnalyticsTracker().trackEvent(440);
        // The item that is acted on comes from the index stored in the view's tag_first tag, not
        // from pos; a missing or non-Integer tag ends the tap after event 440.
        Object tag = view.getTag(R.id.tag_first);
        if (tag != null && (tag instanceof Integer)) {
            int index = ((Integer) tag).intValue();
            CategoryItem categoryItem = (CategoryItem) fragment.adapter.getContents().get(index);
            SubCategoryGroup sct = categoryItem.getChildren();
            // Items with children are not handled here, and a null categoryModel also stops the
            // tap.
            if (fragment.categoryModel != null && sct == null) {
                if (fragment.clickListener == null) {
                    String str = categoryItem.getName() + ","
                            + CityHelper.getCityName() + "全部职位";
                    ClientApplication.getAnalyticsTracker().trackEvent(439, str);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("小类名称",
                            categoryItem.getName());
                    map.put("来源", "全部职位");
                    Analytics.reportEvent(fragment.activity,
                            "FullTime_sort", map);
                    Intent intent = new Intent(fragment.activity,
                            CategoryPostListActivity.class);
                    // The subcategory id is the item's script index, boxed to Integer for the
                    // extra.
                    intent.putExtra("extra_category_id", fragment.categoryModel.getId());
                    intent.putExtra("extra_subcategory_id",
                            Integer.valueOf(categoryItem.getScriptIndex()));
                    intent.putExtra("extra_subcategory_name",
                            categoryItem.getName());
                    fragment.startActivity(intent);
                } else {
                    fragment.clickListener.selectCategory(categoryItem.getName(),
                            categoryItem.getScriptIndex(), null, null);
                }
            }
        }
    }
}
