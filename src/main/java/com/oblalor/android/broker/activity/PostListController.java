/*
 * Restarts ToppingPostActivity's post list from its first page. The page index is reset, the shown
 * posts and the empty view are cleared, and requestPosts is called with true.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;
import android.view.View;

/**
 * 帖子列表从第一页重新取：清空列表再请求
 */
final class PostListController {
    final ToppingPostActivity activity;

    final Context context;

    PostListController(ToppingPostActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    void reload() {
        ToppingPostActivity.resetPageIndex(activity);
        activity.postList.clear();
        activity.postListAdapter.notifyDataSetChanged();
        activity.noDataContainer.setVisibility(View.GONE);
        ToppingPostActivity.requestPosts(activity, true);
    }
}
