package com.oblalor.android.control;

import android.view.View;

/**
 * The xiaoqu list's clear button empties the search box.
 */
final class XiaoquClearSearchListener implements View.OnClickListener {
    final HouseXiaoquListActivity activity;

    XiaoquClearSearchListener(HouseXiaoquListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.searchEditText.setText("");
    }
}
