/*
 * Handles a port choice in IMHouseItemListActivity's left filter. It looks up the chosen port,
 * resets the category filter and its label to the default, and reloads from page 0.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.datamodel.PortInfo;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.ui.OnPickListener;

/**
 * 选了端口（"-1" 为不限）：类型筛选回到不限，从第一页重新取
 */
final class IMLeftPickListener implements OnPickListener {
    final IMHouseItemListActivity activity;

    IMLeftPickListener(IMHouseItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPick(FilterItem item, int position) {
        FilterOption option = (FilterOption) item;
        // The option value must be an integer string; "-1" means no particular port, which skips
        // the loop and leaves portInfo null.
        int portId = Integer.parseInt(option.value);
        activity.portInfo = null;
        // The loop does not stop at a match, so with duplicate ids the last matching port wins.
        for (int i = 0; portId != -1 && i < activity.houseDataManager.ports.size(); i++) {
            PortInfo port = (PortInfo) activity.houseDataManager.ports.get(i);
            if (port.id == portId) {
                activity.portInfo = port;
            }
        }
        activity.leftFilterText.setText(option.name);
        activity.selectedCategory = -1;
        activity.rightFilter.setTag(null);
        activity.rightFilterText.setText(R.string.building_type);
        activity.pageNo = 0;
        activity.loadHouses();
    }
}
