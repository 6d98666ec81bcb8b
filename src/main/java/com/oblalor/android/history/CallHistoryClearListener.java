/*
 * Handles the clear-all button of the call history screen: with no records it only shows a toast;
 * otherwise it asks for confirmation and passes the clearing to ClearHistoryListener.
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.broker.R;

/**
 * 清空所有拨打记录按钮被点击
 */
final class CallHistoryClearListener implements View.OnClickListener {

    final CallHistoryActivity activity;

    CallHistoryClearListener(CallHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.records == null || activity.records.size() == 0) {
            activity.toast(activity.getString(R.string.call_history_prompt_no_any_record));
        } else {
            // 清除所有记录吗？
            activity.showConfirmDialog(activity.getString(R.string.call_history_ask_2_del_all_record), new ClearHistoryListener(this));
        }
    }
}
