/*
 * Uses LoadingDialog as the post-status filter popup. ToppingPostActivity sets the filter options
 * and the pick listener once. Each showWithTag then builds a FilterTag from them plus the tag's
 * title and current selection.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;

import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.lib.ui.BaseFilterTag;
import com.oblalor.android.lib.ui.FilterTag;
import com.oblalor.android.ui.LoadingDialog;
import com.oblalor.android.ui.OnPickListener;

/**
 * 帖子状态筛选框：选项组和选中回调预先设好，按按钮上的标签标出当前项
 */
final class FilterPopup extends LoadingDialog {
    final ToppingPostActivity activity;

    private FilterGroup filterData;

    private OnPickListener pickListener;

    FilterPopup(ToppingPostActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    void setFilterData(FilterGroup filterData) {
        this.filterData = filterData;
    }

    void setOnPickListener(OnPickListener pickListener) {
        this.pickListener = pickListener;
    }

    void showWithTag(BaseFilterTag tag) {
        // setFilterData and setOnPickListener must be called first, or the FilterTag receives null
        // for them.
        showForTag(new FilterTag(tag.title, filterData, pickListener, tag.selected));
    }
}
