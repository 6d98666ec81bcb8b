/*
 * Records the cancel under bn_searchhistory_clean_cancel with no extra value; nothing else
 * changes.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * 取消清空搜索历史: the history stays.
 */
final class ClearHistoryCancelListener implements DialogInterface.OnClickListener {
    final HouseXiaoquListActivity activity;

    ClearHistoryCancelListener(HouseXiaoquListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.trackSearchEvent("bn_searchhistory_clean_cancel", null);
    }
}
