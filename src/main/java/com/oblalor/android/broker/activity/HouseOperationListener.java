/*
 * Shared click handler for a house row's checkbox and its two buttons. Each control carries its
 * HouseItem as the tag set by HouseItemAdapter. A checkbox tap updates item.selected and
 * recomputes the select-all box. A button tap chooses one of four operations from popularizeType
 * and the button id, then submits it for this single item with a BatchOperationCallback.
 */
package com.oblalor.android.broker.activity;

import android.view.View;
import android.widget.CheckBox;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.model.HouseItem;
import com.oblalor.android.broker.protocol.batch.BatchOperationRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行房源上的操作：勾选框切换选中；两个按钮对这一套房源做刷新/取消推广或推广/删除
 */
final class HouseOperationListener implements View.OnClickListener {
    final HouseItemListActivity activity;

    HouseOperationListener(HouseItemListActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HouseItem item = (HouseItem) v.getTag();
        if (item == null) {
            return;
        }
        if (v.getId() == R.id.cb_house_select) {
            item.selected = ((CheckBox) v).isChecked();
            activity.selectAllBox.setChecked(HouseItemListActivity.isAllSelected(activity));
            return;
        }
        int operation;
        if (activity.popularizeType == 1) {
            operation = v.getId() == R.id.btn_house_op1 ? BatchOperationRequest.OPERATION_REFRESH
                    : BatchOperationRequest.OPERATION_CANCEL;
        } else {
            operation = v.getId() == R.id.btn_house_op1 ? BatchOperationRequest.OPERATION_POPULARIZE
                    : BatchOperationRequest.OPERATION_DELETE;
        }
        // Only popularize stores the item on summaryPresenter as pending; editingItem is set for
        // every operation before submitting.
        if (operation == BatchOperationRequest.OPERATION_POPULARIZE) {
            activity.summaryPresenter.setPendingItem(item);
        }
        activity.editingItem = item;
        List items = new ArrayList();
        items.add(item);
        HouseItemListActivity.submitBatchOperation(activity, operation, items, new BatchOperationCallback(activity));
    }
}
