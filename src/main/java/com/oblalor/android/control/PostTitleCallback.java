/*
 * Receives loaded action data and stores it in the activity's static pendingAction. It then posts
 * a task to the list view that shows the bottom action 500 ms later.
 */
package com.oblalor.android.control;

import com.oblalor.android.action.ActionData;
import com.oblalor.android.action.ActionDataCallback;

final class PostTitleCallback implements ActionDataCallback {

    PostTitleCallback(PostTitleListActivity postTitleListActivity) {
        activity = postTitleListActivity;
    }

    @Override
    public void onActionDataLoaded(ActionData actionData) {
        PostTitleListActivity.pendingAction = actionData;
        activity.listView.postDelayed(new PostTitleReloadTask(this), 500L);
    }

    final PostTitleListActivity activity;
}
