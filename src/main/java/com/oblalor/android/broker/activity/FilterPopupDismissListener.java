/*
 * Clears the left filter button's selected state every time the popup is dismissed.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

/**
 * 筛选框关闭后筛选按钮恢复未按下
 */
final class FilterPopupDismissListener implements DialogInterface.OnDismissListener {
    final ToppingPostActivity activity;

    FilterPopupDismissListener(ToppingPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.leftFilterView.setSelected(false);
    }
}
