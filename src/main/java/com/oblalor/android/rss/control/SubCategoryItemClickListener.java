/*
 * Opens MoreFilterActivity for a tapped row of RssSubCategroyActivity. A FilterItem row is sent
 * with its parent id, own id and name; a FilterOption row is sent with the screen's category id,
 * -1000 as subcategory id, the option name and its value as "extra_tag_id".
 */
package com.oblalor.android.rss.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.MoreFilterActivity;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.FilterOption;

import java.util.Vector;

final class SubCategoryItemClickListener implements AdapterView.OnItemClickListener {

    final RssSubCategroyActivity activity;

    SubCategoryItemClickListener(final RssSubCategroyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        Vector adapterItems = activity.adapter.getContents();
        // An empty adapter or a null row opens nothing; rows of any other type are ignored too.
        if (adapterItems != null && adapterItems.size() > 0) {
            Object item = adapterItems.get(position);
            if (item != null) {
                if (item instanceof FilterItem) {
                    final FilterItem subCategory = (FilterItem) item;
                    final Intent intent = new Intent(activity, MoreFilterActivity.class);
                    intent.putExtra("extra_from", 1);
                    // The parent id, not the screen's category, becomes the category id for sub
                    // category rows.
                    intent.putExtra("extra_category_id", subCategory.getParentId());
                    intent.putExtra("extra_subcategory_id", subCategory.getId());
                    intent.putExtra("extra_category_name", subCategory.getName());
                    activity.startActivity(intent);
                } else if (item instanceof FilterOption) {
                    final FilterOption subTag = (FilterOption) item;
                    final Intent intent = new Intent(activity, MoreFilterActivity.class);
                    intent.putExtra("extra_from", 1);
                    // Tag rows have no category of their own, so the id of the category shown on
                    // this screen is used.
                    intent.putExtra("extra_category_id", activity.category.getId());
                    intent.putExtra("extra_subcategory_id", -1000);
                    intent.putExtra("extra_category_name", subTag.name);
                    intent.putExtra("extra_tag_id", subTag.value);
                    activity.startActivity(intent);
                }
            }
        }
    }

}
