/*
 * Returns the tapped category to the calling screen. If the row's content is a CategoryInfo, the
 * result Intent gets its id, the object is cached under a fresh key from DataCore.nextTimestamp,
 * the key goes in as extra_picked_summary, and the activity finishes with RESULT_OK.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.datamodel.CategoryInfo;
import com.oblalor.android.ui.TagListAdapter;

final class SearchCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchCategroyActivity activity;

    final TagListAdapter categoryList;

    SearchCategoryItemClickListener(SearchCategroyActivity activity, TagListAdapter adapter) {
        this.activity = activity;
        this.categoryList = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's contents directly; a row holding anything else is ignored
        // and the screen stays open.
        final Object data = categoryList.getContents().elementAt(position);
        if (data instanceof CategoryInfo) {
            CategoryInfo categoryInfo = (CategoryInfo) data;
            Intent result = new Intent();
            result.putExtra("extra_category_id", categoryInfo.getCategoryId());
            // The picked category is kept in a cache and passed back by its key
            String categoryName = DataCore.nextTimestamp();
            DataCore.putCache(categoryName, categoryInfo);
            result.putExtra("extra_picked_summary", categoryName);
            // The result is set before finish so the caller receives it.
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }
    }
}
