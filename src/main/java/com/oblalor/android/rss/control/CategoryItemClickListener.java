/*
 * Opens the subcategory screen for a tapped category row. The FilterItem at the tapped position is
 * stored in AppDataHelper's cache under a fresh key, and only that key travels in the intent as
 * "category_version", which RssSubCategroyActivity uses to read the item back.
 */
package com.oblalor.android.rss.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.datamodel.FilterItem;

import java.util.Vector;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final RssCategoryActivity activity;

    CategoryItemClickListener(final RssCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        Vector adapterItems = activity.adapter.getContents();
        if (adapterItems != null && adapterItems.size() > 0) {
            // An empty or null adapter list, or a row that is not a FilterItem, opens nothing.
            Object item = adapterItems.get(position);
            if (item != null && item instanceof FilterItem) {
                final FilterItem category = (FilterItem) item;
                final Intent intent = new Intent(activity.getApplicationContext(), RssSubCategroyActivity.class);
                final String cacheKey = AppDataHelper.nextTimestamp();
                AppDataHelper.putCache(cacheKey, category);
                intent.putExtra("category_version", cacheKey);
                activity.startActivity(intent);
            }
        }
    }

}
