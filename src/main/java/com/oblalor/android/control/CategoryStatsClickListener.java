/*
 * When clicked, opens the filter screen of PostTitleListActivity. For fromType 1 or 4 it also puts
 * the category name and the subcategory name into a map.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.datamodel.FilterItem;

import java.util.HashMap;

/**
 * 分类统计点击监听器
 */
final class CategoryStatsClickListener implements View.OnClickListener {

    CategoryStatsClickListener(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openFilterActivity();
        if (activity.fromType == 1 || activity.fromType == 4) {
            HashMap hashmap = new HashMap();
            // The category is looked up by activity.categoryId. A missing category gives an empty
            // name rather than null, so the map never holds a null category name.
            FilterItem filteritem = DataCore.getCategory(activity.categoryId);
            String categoryName;
            if (filteritem == null) {
                categoryName = "";
            } else {
                categoryName = filteritem.getName();
            }
            hashmap.put("\u5927\u7C7B\u540D\u79F0", categoryName);
            hashmap.put("\u5C0F\u7C7B\u540D\u79F0", activity.subCategoryName);
        }
    }

    private final PostTitleListActivity activity;
}
