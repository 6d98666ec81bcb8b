/*
 * Receives parsed post pages from PostResponseListener as MSG_POSTS messages and applies them to
 * ToppingPostActivity's list. arg1 carries the request number and arg2 the filter status the
 * request was made for.
 */
package com.oblalor.android.broker.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.HouseDataResult;

/**
 * 在界面线程上显示一页帖子；不是最近一次请求（或筛选已变）的应答丢弃
 */
final class PostHandler extends Handler {
    static final int MSG_POSTS = 1;

    final ToppingPostActivity activity;

    PostHandler(ToppingPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Stale replies are dropped when their sequence or filter status no longer matches the
        // activity's current values.
        if (msg.what != MSG_POSTS || activity.isFinishing() || msg.arg1 != activity.requestSequence
                || msg.arg2 != activity.filterStatus) {
            return;
        }
        activity.loading = false;
        activity.dismissProgressDialog();
        HouseDataResult result = (HouseDataResult) msg.obj;
        if (result == null) {
            // A failed later page steps pageIndex back so the next refresh retries it; a failed
            // first page only shows a toast.
            if (activity.pageIndex > 1) {
                activity.pageIndex--;
                activity.postListView.setFooterState(2);
            } else {
                activity.toast(activity.getString(R.string.net_bad));
            }
            return;
        }
        if (activity.pageIndex == 1) {
            activity.postList.clear();
        }
        activity.postList.addAll(result.items);
        activity.postListAdapter.notifyDataSetChanged();
        activity.postListView.onRefreshComplete();
        // Pages are taken as 10 posts each. On page 2 with totalCount 25, 20 < 25, so more remain;
        // with a totalCount of 20 the list is on its last page.
        if (activity.pageIndex * 10 < result.totalCount) {
            activity.postListView.setFooterState(0);
        } else {
            activity.postListView.setLastPage();
        }
        activity.noDataContainer.setVisibility(activity.postList.isEmpty() ? View.VISIBLE : View.GONE);
        activity.lastUpdateTime = System.currentTimeMillis();
    }
}
