/*
 * Runnable posted by PostTitleCallback that shows the activity's bottom action once the delay has
 * passed.
 */
package com.oblalor.android.control;

final class PostTitleReloadTask implements Runnable {

    PostTitleReloadTask(PostTitleCallback postTitleCallback) {
        this.postTitleCallback = postTitleCallback;
    }

    @Override
    public void run() {
        postTitleCallback.activity.showBottomAction();
    }

    final PostTitleCallback postTitleCallback;
}
