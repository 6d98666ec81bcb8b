/*
 * Applies a picked biotope. The option value is parsed as an int into selectedBizIndex, and
 * non-numeric text throws NumberFormatException. Its name goes on the right button, and the list
 * reloads from page 0.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.ui.OnPickListener;

/**
 * 选了小区：记下并从第一页重新取
 */
final class HouseRightPickListener implements OnPickListener {
    final HouseItemListActivity activity;

    HouseRightPickListener(HouseItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPick(FilterItem item, int position) {
        FilterOption option = (FilterOption) item;
        activity.selectedBizIndex = Integer.parseInt(option.value);
        activity.rightFilterText.setText(option.name);
        activity.pageNo = 0;
        activity.loadHouses(true);
    }
}
