/*
 * Opens the shared cascade popup of PostTitleListActivity for one filter condition. On click it
 * installs that condition's selection listener, loads its items as the root, highlights the
 * current selection and shows the popup under the condition's view.
 */
package com.oblalor.android.control;

import android.os.SystemClock;
import android.view.View;

import com.oblalor.android.data.datamodel.FilterCondition;
import com.oblalor.android.lib.ui.FilterItem;

/**
 * 筛选项点击监听器
 */
final class FilterItemClickListener implements View.OnClickListener {

    FilterItemClickListener(PostTitleListActivity activity, View view, FilterSelectListener filter, FilterCondition listItem, FilterItem itemList) {
        this.activity = activity;
        this.view = view;
        this.filter = filter;
        this.listItem = listItem;
        this.itemList = itemList;
    }

    @Override
    public final void onClick(View clickedView) {
        // elapsedRealtime is a monotonic clock, so wall-clock changes cannot skew the comparison.
        // Example: the popup was dismissed at 10000 ms and the same view is clicked at 10300 ms;
        // 300 is not over 500, so nothing opens, while a click on a different view opens at once.
        long l = SystemClock.elapsedRealtime();
        // 同一锚点 500ms 内的重复点击忽略
        if (view != activity.cascadePopup.getAnchorView()
                || l - activity.cascadePopup.getDismissTime() > 500L) {
            activity.cascadePopup.setSelectionListener(filter);
            // For the "latlng" condition with nothing selected, the third child of itemList is
            // preselected. This requires itemList to have at least three children.
            if (listItem.getKey().equals("latlng") && filter.getSelectedItem() == null) {
                filter.setSelectedItem((FilterItem) itemList.getChildren().get(2));
            }
            activity.cascadePopup.setRootItem(filter.getDefaultItem(), 1);
            // selectPath runs after setRootItem so that the selection is resolved against the
            // newly set root.
            activity.cascadePopup.selectPath(filter.getSelectedItem());
            activity.cascadePopup.showAtAnchor(view);
        }
    }

    private final PostTitleListActivity activity;
    private final View view;
    private final FilterSelectListener filter;
    private final FilterCondition listItem;
    private final FilterItem itemList;
}
