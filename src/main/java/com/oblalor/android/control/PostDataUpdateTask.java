/*
 * Applies one page of agent posts to HouseAgentPostListActivity on the UI thread. A result is
 * dropped if it comes from a loader other than the activity's postLoader, or if the activity is
 * finishing. Otherwise the content area is reset, and the task handles an empty page, a filled
 * page or a failure. Each case is split by first page or not: first-page problems use the no-data
 * panel, while later pages report through a toast or the list footer.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.lib.ui.HouseListAdapter;

import java.util.Vector;

final class PostDataUpdateTask implements Runnable {
    final PostDataListener listener;
    final Object data;

    PostDataUpdateTask(PostDataListener listener, Object data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public final void run() {
        HouseDataResult result = (HouseDataResult) data;
        // The comparison is by identity, so after a reload replaces postLoader, late results from
        // the old loader are ignored.
        if (result.loader != listener.activity.postLoader) {
            return;
        }
        if (!listener.activity.isFinishing()) {
            listener.activity.hideContent();
            if (result.success) {
                // An empty first page shows the no-data panel. An empty later page keeps the list,
                // ends the refresh indicator and shows a toast.
                if (result.items == null || result.items.size() == 0) {
                    if (result.firstPage) {
                        listener.activity.noDataContainer.setVisibility(View.VISIBLE);
                        listener.activity.noDataText.setText("\u8bf6\u5440\uff01\u6ca1\u6709\u76f8\u5173\u4fe1\u606f\uff01");
                        return;
                    }
                    listener.activity.listView.setVisibility(View.VISIBLE);
                    listener.activity.listView.onRefreshComplete();
                    listener.activity.toast("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                } else if (result.items != null) {
                    listener.activity.listView.setVisibility(View.VISIBLE);
                    // The adapter is created on the first non-empty page and attached then; later
                    // pages append to it.
                    if (listener.activity.adapter == null) {
                        listener.activity.adapter = new HouseListAdapter(listener.activity, new Vector<>(), listener.activity);
                        listener.activity.listView.setAdapter(listener.activity.adapter);
                    }
                    // A first page resets the list: the adapter is reattached and its items
                    // cleared before adding, so a reload replaces the list instead of appending.
                    // Example: with 20 items shown, a first page of 10 leaves 10; a later page of
                    // 10 would instead give 30.
                    if (result.firstPage) {
                        listener.activity.listView.setAdapter(listener.activity.adapter);
                        listener.activity.adapter.getItems().clear();
                    }
                    listener.activity.adapter.addItems(result.items);
                    listener.activity.adapter.notifyDataSetChanged();
                    listener.activity.listView.onRefreshComplete();
                    // Load-more is enabled only when the page reports more data; nothing in this
                    // task disables it.
                    if (result.hasMore) {
                        listener.activity.listView.enableLoadMore();
                    }
                    listener.activity.listView.setFooterState(0);
                    // Removing the footer before adding it keeps exactly one footer view attached,
                    // however many pages arrive.
                    listener.activity.listView.removeFooterView(listener.activity.footerView);
                    listener.activity.listView.addFooterView(listener.activity.footerView);
                }
            } else if (result.firstPage) {
                // A failure on the first page fills the no-data panel with an error text; a
                // failure on a later page keeps the shown items and sets footer state 2.
                listener.activity.noDataContainer.setVisibility(View.VISIBLE);
                listener.activity.noDataText.setText("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            } else {
                listener.activity.listView.setVisibility(View.VISIBLE);
                listener.activity.listView.setFooterState(2);
            }
        }
    }
}
