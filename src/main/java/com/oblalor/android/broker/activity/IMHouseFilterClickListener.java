/*
 * Opens the port filter or the house-type filter of IMHouseItemListActivity. Every tap rebuilds
 * the options and sets a new FilterTag on the button. The tag carries over the previous tag's
 * selection, so the earlier choice stays marked. With no port options, or with a null
 * activity.portInfo for the right button, a toast appears and no dialog opens.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.FilterTag;

/**
 * 左筛选框选端口，右筛选框选该端口的房源类型（要先选端口）
 */
final class IMHouseFilterClickListener implements View.OnClickListener {
    final IMHouseItemListActivity activity;

    IMHouseFilterClickListener(IMHouseItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FilterTag old = (FilterTag) v.getTag();
        if (v == activity.leftFilter) {
            IMHouseItemListActivity.buildPortFilter(activity);
            if (activity.secondaryFilter == null) {
                activity.toast("暂无端口");
                return;
            }
            v.setTag(new FilterTag(activity.getString(R.string.port_type), activity.secondaryFilter,
                    activity.leftPickListener, old != null ? old.selected : null));
        } else {
            if (activity.portInfo == null) {
                activity.toast("请先选择端口");
                return;
            }
            IMHouseItemListActivity.buildAreaFilter(activity);
            v.setTag(new FilterTag(activity.getString(R.string.building_type), activity.areaFilter,
                    activity.rightPickListener, old != null ? old.selected : null));
        }
        // The button is marked selected only after the checks pass, so a refused tap leaves it
        // unselected.
        v.setSelected(true);
        IMHouseItemListActivity.showFilterDialog(activity, v);
    }
}
