/*
 * When a filter dialog closes, this clears the selected look that HouseFilterClickListener gave
 * the buttons. Both are reset because either one may have opened it.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

/**
 * 筛选框关闭后两个筛选按钮恢复未按下
 */
final class HouseFilterDismissListener implements DialogInterface.OnDismissListener {
    final HouseItemListActivity activity;

    HouseFilterDismissListener(HouseItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.leftFilter.setSelected(false);
        activity.rightFilter.setSelected(false);
    }
}
