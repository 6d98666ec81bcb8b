/*
 * Applies one page of house listings to IMHouseItemListActivity. Replies to any request but the
 * activity's current houseListRequest are dropped. A first page replaces houseItems and later
 * pages are appended, after which the adapter, footer and empty-state view are refreshed.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.data.request.HouseListListener;
import com.oblalor.android.data.request.HouseListRequest;

import java.util.ArrayList;

/**
 * 一页房源到达：只接受最近一次请求；第一页替换列表，后面的页接在后面
 */
final class IMHouseListLoadListener implements HouseListListener {
    final IMHouseItemListActivity activity;

    IMHouseListLoadListener(IMHouseItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHouseListLoaded(HouseListRequest request, HouseDataResult result) {
        // This is an identity check, so a reply to an older request is ignored even if it
        // succeeded.
        if (request != activity.houseListRequest || activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        if (!result.success) {
            if (!result.firstPage) {
                // Undoes the pageNo++ made before loading: if page 3 fails, pageNo goes back to 2,
                // so the next refresh asks for page 3 again.
                activity.pageNo--;
                activity.houseListView.setFooterState(2);
            } else {
                activity.toast("加载失败，请稍后重试");
            }
            return;
        }
        if (result.firstPage) {
            activity.houseItems.clear();
        }
        ArrayList items = IMHouseItemListActivity.parseHouseItems(result.items);
        if (items != null) {
            activity.houseItems.addAll(items);
        }
        activity.listAdapter.notifyDataSetChanged();
        activity.houseListView.onRefreshComplete();
        if (result.hasMore) {
            activity.houseListView.setFooterVisibility(View.VISIBLE);
            activity.houseListView.setFooterState(0);
        } else {
            activity.houseListView.setLastPage();
        }
        // This is checked after the merge, so an empty first page shows the no-data view.
        activity.noDataContainer.setVisibility(activity.houseItems.isEmpty() ? View.VISIBLE : View.GONE);
        activity.lastRefreshTime = System.currentTimeMillis();
    }
}
