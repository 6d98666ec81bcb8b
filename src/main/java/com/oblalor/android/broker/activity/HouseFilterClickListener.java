/*
 * Handles taps on HouseItemListActivity's two filter buttons. Both are marked selected first, and
 * HouseFilterDismissListener clears that later. The left button rebuilds the area options and
 * shows them through loadingDialog. The right button starts loading related biotopes instead.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.FilterTag;

/**
 * 左筛选框：房源类型；右筛选框：先向服务端取本端口的小区，到达后再弹出
 */
final class HouseFilterClickListener implements View.OnClickListener {
    final HouseItemListActivity activity;

    HouseFilterClickListener(HouseItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(true);
        if (v == activity.leftFilter) {
            HouseItemListActivity.buildAreaFilter(activity);
            FilterTag tag = (FilterTag) v.getTag();
            // The FilterTag is created on the first tap only and is kept on the view for later
            // taps.
            if (tag == null) {
                tag = new FilterTag(activity.getString(R.string.building_type), activity.areaFilter,
                        activity.leftPickListener, null);
                v.setTag(tag);
            }
            activity.loadingDialog.showForTag(tag);
        } else if (v == activity.rightFilter) {
            HouseItemListActivity.loadRelatedBiotopes(activity);
        }
    }
}
