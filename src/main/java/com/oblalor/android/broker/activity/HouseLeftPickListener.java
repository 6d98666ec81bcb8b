/*
 * Applies a picked house type. The option value is parsed as an int into selectedCategory, and
 * non-numeric text throws NumberFormatException. Its name goes on the left button, pageNo is reset
 * to 0, and the list reloads from the first page.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.ui.OnPickListener;

/**
 * 选了房源类型：按该类型从第一页重新取
 */
final class HouseLeftPickListener implements OnPickListener {
    final HouseItemListActivity activity;

    HouseLeftPickListener(HouseItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPick(FilterItem item, int position) {
        FilterOption option = (FilterOption) item;
        activity.selectedCategory = Integer.parseInt(option.value);
        activity.leftFilterText.setText(option.name);
        activity.pageNo = 0;
        activity.loadHouses(true);
    }
}
