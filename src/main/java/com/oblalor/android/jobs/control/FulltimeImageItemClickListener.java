package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.jobs.category.HotCategoryItem;
import com.oblalor.android.jobs.ui.ImageItemAdapter;

/**
 * Opens the post list of a tapped hot category of the image header.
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
        // a category list (extra_from 1, the list's default), as the category grid opens it
        intent.putExtra("extra_category_id", 2);
        intent.putExtra("extra_subcategory_id", Integer.valueOf(item.getScriptIndex()));
        intent.putExtra("extra_subcategory_name", item.getName());
        intent.putExtra("extra_latlng", activity.latLng);
        activity.startActivity(intent);
    }
}
