/*
 * Marks the tapped status filter button as selected, then passes it to showFilterPopup to open the
 * filter list.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

/**
 * 点状态筛选按钮：弹出状态筛选框
 */
final class LeftFilterClickListener implements View.OnClickListener {
    final ToppingPostActivity activity;

    LeftFilterClickListener(ToppingPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(true);
        ToppingPostActivity.showFilterPopup(activity, v);
    }
}
