/*
 * Loader callback for the agent post list that forwards every result to PostDataUpdateTask on the
 * UI thread through runOnUiThread.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.loader.DataCallback;

final class PostDataListener implements DataCallback {
    final HouseAgentPostListActivity activity;

    PostDataListener(HouseAgentPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        activity.runOnUiThread(new PostDataUpdateTask(this, result));
    }
}
