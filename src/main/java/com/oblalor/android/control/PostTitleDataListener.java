/*
 * When home data arrives, stores its category list as the filter item's default root. A null
 * result is ignored, and data of any other type throws ClassCastException at the cast.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.DataListener;
import com.oblalor.android.secondhand.model.HomeData;

final class PostTitleDataListener implements DataListener {
    final PostTitleListActivity activity;
    final FilterSelectListener item;

    PostTitleDataListener(PostTitleListActivity activity1, FilterSelectListener item1) {
        activity = activity1;
        item = item1;
    }

    @Override
    public final void onDataLoaded(Object data) {
        HomeData homeData = (HomeData) data;
        if (homeData == null)
            return;
        item.setDefaultItem(homeData.getCategoryList());
    }
}
