/*
 * Applies one house list page result to MyHouseListActivity on the UI thread. It handles a
 * failure, a page with items, an empty first page and an empty later page, each with its own
 * views.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.lib.ui.HouseListAdapter;

import java.util.Vector;

final class HouseDataUpdateRunnable implements Runnable {
    final HouseDataCallback listener;
    final Object data;

    HouseDataUpdateRunnable(HouseDataCallback listener, Object data) {
        this.listener = listener;
        this.data = data;
    }

    public final void run() {
        HouseDataResult houseData = (HouseDataResult) data;
        // Results are applied only when their loader is the activity's current request object,
        // compared by identity, and the activity is not finishing. A result from any other loader
        // is dropped.
        if (houseData.loader == listener.activity.houseListRequest && !listener.activity.isFinishing()) {
            listener.activity.hideLoadingViews();
            if (!houseData.success) {
                // A failed first page shows the no-data container with an error message. A failed
                // later page keeps the list visible and sets footer state 2.
                if (houseData.firstPage) {
                    listener.activity.noDataContainer.setVisibility(View.VISIBLE);
                    listener.activity.noDataTxt.setText("加载失败，请稍后重试");
                } else {
                    listener.activity.listView.setVisibility(View.VISIBLE);
                    listener.activity.listView.setFooterState(2);
                }
                return;
            } else if (houseData.items != null && houseData.items.size() != 0) {
                listener.activity.listView.setVisibility(View.VISIBLE);
                if (houseData.items != null) {
                    // The adapter is created lazily, starting from an empty Vector, when the first
                    // non-empty page arrives.
                    if (listener.activity.listAdapter == null) {
                        listener.activity.listAdapter = new HouseListAdapter(listener.activity,
                                new Vector(), listener.activity);
                        listener.activity.listView.setAdapter(listener.activity.listAdapter);
                    }

                    // On a first page the adapter is reattached and its items cleared, so a
                    // refresh replaces the old rows instead of appending to them.
                    if (houseData.firstPage) {
                        listener.activity.listView.setAdapter(listener.activity.listAdapter);
                        listener.activity.listAdapter.getItems().clear();
                    }
                    listener.activity.listAdapter.addItems(houseData.items);
                    listener.activity.listAdapter.notifyDataSetChanged();
                    listener.activity.listView.onRefreshComplete();

                    // When the result has no more pages, the list is told this is the last page.
                    if (!houseData.hasMore) {
                        listener.activity.listView.setLastPage();
                    }

                    listener.activity.listView.setFooterState(0);
                    // The footer is removed before it is added, so repeated pages keep exactly one
                    // footer view.
                    listener.activity.listView.removeFooterView(listener.activity.footerView);
                    listener.activity.listView.addFooterView(listener.activity.footerView);

                    listener.activity.actionBottomLayout.setVisibility(View.VISIBLE);
                }
            } else if (houseData.firstPage) { // data is empty && isRefreshData
                listener.activity.noDataContainer.setVisibility(View.VISIBLE);
                listener.activity.noDataTxt.setText("诶呀！没有相关信息！");
            } else {
                listener.activity.listView.setVisibility(View.VISIBLE);
                listener.activity.listView.onRefreshComplete();
                listener.activity.toast("没有更多数据了");
            }
        }
    }
}
