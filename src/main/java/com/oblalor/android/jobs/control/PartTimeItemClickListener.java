/*
 * Opens CategoryPostListActivity for a tapped part-time hot category item, using the activity's
 * categoryId and the item's script index and name, then logs tracker event 560 with the item name.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.jobs.category.HotCategoryItem;

import java.util.HashMap;

final class PartTimeItemClickListener implements AdapterView.OnItemClickListener {
    final JobsPartTimeActivity activity;

    PartTimeItemClickListener(final JobsPartTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view,
            int position, long id) {
        HotCategoryItem hotCategoryItem = (HotCategoryItem) activity.hotAdapter
                .getItem(position);
        // A null item at the tapped position ends the tap with no navigation and no event.
        if (hotCategoryItem != null) {
            Intent intent = new Intent(activity.appContext,
                    CategoryPostListActivity.class);
            intent.putExtra("extra_category_id", activity.categoryId);
            intent.putExtra("extra_subcategory_id",
                    Integer.valueOf(hotCategoryItem.getScriptIndex()));
            intent.putExtra("extra_subcategory_name",
                    hotCategoryItem.getName());
            // The location extra is added only for fromSource 3 with a non-empty latLng; otherwise
            // the list opens without it.
            if (activity.fromSource == 3 && activity.latLng != null
                    && activity.latLng.length() > 0) {
                intent.putExtra("extra_latlng", activity.latLng);
            }
            // The activity is started before the event is tracked, so each counted tap has already
            // requested navigation.
            activity.startActivity(intent);
            GJApplication.getAnalyticsTracker().trackEvent(560,
                    hotCategoryItem.getName());
            HashMap<String, String> t = new HashMap<String, String>();
            t.put("小类名称", hotCategoryItem.getName());
        }
    }
}
