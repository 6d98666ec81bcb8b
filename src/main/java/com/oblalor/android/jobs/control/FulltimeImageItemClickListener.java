package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.jobs.category.HotCategoryItem;
import com.oblalor.android.jobs.ui.ImageItemAdapter;

/**
 * Opens the nearby post list of a tapped hot category of the image header.
 */
final class FulltimeImageItemClickListener implements AdapterView.OnItemClickListener {
    final FulltimeActivity activity;
    final ImageItemAdapter adapter;

    FulltimeImageItemClickListener(FulltimeActivity activity, ImageItemAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HotCategoryItem item = (HotCategoryItem) adapter.getItem(position);
        if (item == null) {
            return;
        }
        Intent intent = new Intent(activity, CategoryPostListActivity.class);
        intent.putExtra("extra_from", activity.from);
        intent.putExtra("extra_category_id", 2);
        intent.putExtra("extra_subcategory_id", Integer.valueOf(item.getScriptIndex()));
        intent.putExtra("extra_subcategory_name", item.getName());
        intent.putExtra("extra_latlng", activity.latLng);
        activity.startActivity(intent);
    }
}
