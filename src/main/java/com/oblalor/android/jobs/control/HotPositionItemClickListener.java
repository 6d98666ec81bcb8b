/*
 * Opens the post list for a tapped item in the hottest-positions grid of JobsHotCategoryFragment,
 * after logging tracker event 439 and a FullTime_sort report tagged with the hot source. The
 * category id comes from the fragment's categoryModel and the subcategory from the item.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.jobs.category.HotCategoryItem;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.CityHelper;

import java.util.HashMap;

final class HotPositionItemClickListener implements AdapterView.OnItemClickListener {
    final JobsHotCategoryFragment parent;

    HotPositionItemClickListener(final JobsHotCategoryFragment parent) {
        this.parent = parent;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view,
            int position, long id) {
        HotCategoryItem hotCategoryItem = (HotCategoryItem) parent.hotAdapter
                .getItem(position);
        // Both are needed: the model supplies the category id and the item supplies the
        // subcategory, so either one missing stops the tap before any event is logged.
        if (parent.categoryModel == null || hotCategoryItem == null) {
            return;
        }
        // The event label is the item name, a comma, the city name and a source suffix; for
        // example, name A in city B gives "A,B最热职位".
        String str = hotCategoryItem.getName() + ","
                + CityHelper.getCityName() + "最热职位";
        ClientApplication.getAnalyticsTracker().trackEvent(439, str);
        HashMap map = new HashMap();
        map.put("小类名称",
                hotCategoryItem.getName());
        map.put("来源", "最热职位");
        Analytics.reportEvent(parent.activity,
                "FullTime_sort", map);
        Intent intent = new Intent(parent.activity, CategoryPostListActivity.class);
        intent.putExtra("extra_category_id", parent.categoryModel.getId());
        intent.putExtra("extra_subcategory_id",
                Integer.valueOf(hotCategoryItem.getScriptIndex()));
        intent.putExtra("extra_subcategory_name",
                hotCategoryItem.getName());
        parent.startActivity(intent);
    }
}
