/*
 * Copies the select-all checkbox's state onto every loaded HouseItem, then redraws the list once
 * with notifyDataSetChanged. Only items already in houseItems are affected; rows loaded later keep
 * their own selected value.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.broker.model.HouseItem;

/**
 * 全选框：按它的勾选状态选中或取消全部房源
 */
final class SelectAllClickListener implements View.OnClickListener {
    final HouseItemListActivity activity;

    SelectAllClickListener(HouseItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean checked = activity.selectAllBox.isChecked();
        for (int i = 0; i < activity.houseItems.size(); i++) {
            ((HouseItem) activity.houseItems.get(i)).selected = checked;
        }
        activity.listAdapter.notifyDataSetChanged();
    }
}
