package com.oblalor.android.myinfo.control;

/**
 * Result of the GetPost sent by loadPost: read as PostDetailCallback reads it, except that no answer
 * opens the no-response dialog (5) with 重试/取消.
 */
final class FetchPostCallback extends PostDetailCallback {

    FetchPostCallback(MemberCenterPostContentActivity activity) {
        super(activity);
    }

    @Override
    void onNoAnswer() {
        activity.hideLoading();
        activity.errorType = 1;
        activity.handler.obtainMessage(8, 5, 0).sendToTarget();
    }
}
