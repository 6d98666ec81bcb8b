/*
 * Toggles whether one house row is chosen. The row view carries its HouseItem as its tag, and a
 * click flips item.selected and mirrors it on the row's checkbox.
 */
package com.oblalor.android.broker.activity;

import android.view.View;
import android.widget.CheckBox;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.model.HouseItem;

/**
 * 点一行房源：切换是否发送它
 */
final class IMHouseOperationListener implements View.OnClickListener {
    final IMHouseItemListActivity activity;

    IMHouseOperationListener(IMHouseItemListActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HouseItem item = (HouseItem) v.getTag();
        // Rows without a tag are ignored.
        if (item != null) {
            item.selected = !item.selected;
            ((CheckBox) v.findViewById(R.id.cb_house_select)).setChecked(item.selected);
        }
    }
}
