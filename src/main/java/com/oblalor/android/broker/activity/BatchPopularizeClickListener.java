/*
 * Sends the rows selected in batch mode as one popularize operation, and BatchOperationCallback
 * handles the reply.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.broker.protocol.batch.BatchOperationRequest;

import java.util.List;

/**
 * 批量推广选中的房源
 */
final class BatchPopularizeClickListener implements View.OnClickListener {
    final HouseItemListActivity activity;

    BatchPopularizeClickListener(HouseItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List items = HouseItemListActivity.getSelectedItems(activity);
        // An empty selection stops here with a hint, so no request is sent.
        if (items.isEmpty()) {
            activity.toast("请先选择房源");
            return;
        }
        // Refresh and popularize share this call and this callback; only the operation constant
        // differs.
        HouseItemListActivity.submitBatchOperation(activity, BatchOperationRequest.OPERATION_POPULARIZE, items,
                new BatchOperationCallback(activity));
    }
}
