/*
 * Applies a picked status option. The filter tag remembers it for the next popup, the button shows
 * its name, filterStatus takes its numeric value, an event is recorded when the option has a key,
 * and the list reloads.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.ui.BaseFilterTag;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.ui.OnPickListener;
import com.oblalor.android.lib.ui.FilterItem;

/**
 * 选了帖子状态：记下状态，从第一页重新取
 */
final class FilterSelectListener implements OnPickListener {
    final ToppingPostActivity activity;

    FilterSelectListener(ToppingPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPick(FilterItem item, int position) {
        FilterOption option = (FilterOption) item;
        ((BaseFilterTag) activity.leftFilterView.getTag()).selected = option;
        activity.leftFilterText.setText(option.name);
        // option.value must be an integer string; parseInt throws NumberFormatException otherwise.
        activity.filterStatus = Integer.parseInt(option.value);
        if (option.key != null) {
            DensityUtil2.recordEvent(option.key);
        }
        activity.listController.reload();
    }
}
