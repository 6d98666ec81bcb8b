/*
 * Closes HouseItemListActivity when the no-network dialog button it is attached to is pressed; the
 * button index is not checked.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

/**
 * 无网络提示确认后关闭列表
 */
final class NoNetworkDialogListener implements DialogInterface.OnClickListener {
    final HouseItemListActivity activity;

    NoNetworkDialogListener(HouseItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
