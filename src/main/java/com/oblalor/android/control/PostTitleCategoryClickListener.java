/*
 * Opens the cascade category popup under a filter view, with the filter item as its selection
 * listener. Without a pager it builds the root from secondhand tags. When loadSecondhandTags
 * returns data, the popup is shown at once. Otherwise the popup appears with a progress indicator,
 * and a SecondhandTagCallback is registered to wait for the tags. With a pager it reuses the
 * item's default root and picks the value passed to setRootItem from the subcategory tag.
 */
package com.oblalor.android.control;

import android.os.SystemClock;
import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.SecondhandTagManager;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.secondhand.model.HomeData;

final class PostTitleCategoryClickListener implements View.OnClickListener {
    final PostTitleListActivity activity;
    final View view;
    final FilterSelectListener item;
    final FilterItem pager;

    PostTitleCategoryClickListener(PostTitleListActivity titleActivity, View selected, FilterSelectListener item, FilterItem pager) {
        activity = titleActivity;
        view = selected;
        this.item = item;
        this.pager = pager;
    }

    public final void onClick(View clicked) {
        long now = SystemClock.elapsedRealtime();
        // Ignore clicks on the same anchor within 500 ms of the last one
        if ((view == activity.cascadePopup.getAnchorView()) && (now - activity.cascadePopup.getDismissTime() <= 500L))
            return;
        activity.cascadePopup.setSelectionListener(item);
        if (pager == null) {
            HomeData homeData = DataCore.loadSecondhandTags();
            if (homeData != null) {
                // The category list is stored on the item first, so the popup root and any later
                // opens read it through getDefaultItem.
                item.setDefaultItem(homeData.getCategoryList());
                activity.cascadePopup.setRootItem(item.getDefaultItem(), 2);
                activity.cascadePopup.selectPath(item.getSelectedItem());
                activity.cascadePopup.showAtAnchor(view);
            } else {
                activity.cascadePopup.showAtAnchor(view);
                activity.cascadePopup.showProgress();
                SecondhandTagManager.getInstance().addListener(new SecondhandTagCallback(this));
            }
        } else {
            int selectId = -1;
            if (activity.subCategoryTag != null) {
                // A tag level of "0" passes 2 to setRootItem and any other level passes 1; with no
                // subcategory tag, 2 is passed.
                selectId = activity.subCategoryTag.getLevel().equals("0") ? 2 : 1;
            } else {
                selectId = 2;
            }
            activity.cascadePopup.setRootItem(item.getDefaultItem(), selectId);
            activity.cascadePopup.selectPath(item.getSelectedItem());
            activity.cascadePopup.showAtAnchor(view);
        }
    }
}
