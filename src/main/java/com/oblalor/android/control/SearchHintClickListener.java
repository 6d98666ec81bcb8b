package com.oblalor.android.control;

import android.view.View;

/**
 * The "search in all categories" hint of a category list: searches its keyword across all
 * categories.
 */
final class SearchHintClickListener implements View.OnClickListener {
    final IntentSearchListActivity activity;

    SearchHintClickListener(IntentSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startSearch(activity.keyword, "列表页搜索提示");
    }
}
