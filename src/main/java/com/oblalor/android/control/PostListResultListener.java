/*
 * Receives data loader results and moves their handling to the activity's UI thread through
 * runOnUiThread, which runs the PostListResultRunnable at once if the caller is already on that
 * thread.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.loader.DataCallback;

/**
 * 主列表数据结果回调
 */
final class PostListResultListener implements DataCallback {

    @Override
    public final void onResult(Object obj) {
        activity.runOnUiThread(new PostListResultRunnable(this, obj));
    }

    PostListResultListener(PostTitleListActivity activity) {
        this.activity = activity;
    }

    final PostTitleListActivity activity;
}
