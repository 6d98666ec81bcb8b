/*
 * Toggles the house list between normal and batch mode, keeping the batchMode flag in step with
 * the matching enterBatchMode or exitBatchMode call.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

/**
 * 标题栏的“批量操作/完成”：进入或退出批量模式
 */
final class BatchOperationClickListener implements View.OnClickListener {
    final HouseItemListActivity activity;

    BatchOperationClickListener(HouseItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.batchMode) {
            activity.batchMode = false;
            HouseItemListActivity.exitBatchMode(activity);
        } else {
            activity.batchMode = true;
            HouseItemListActivity.enterBatchMode(activity);
        }
        // Every row is redrawn after either branch so that the adapter picks up the new batchMode
        // value.
        activity.listAdapter.notifyDataSetChanged();
    }
}
