/*
 * Receives the xiaoqu detail for PostContentActivity, parsed into the result class given to the
 * constructor. On success, postData is set before switchViewState(0) and loadPostContent run, so
 * the content load sees the new post. Otherwise view state 1 is shown.
 */
package com.oblalor.android.control;

import com.oblalor.android.api.XiaoquDetailResult;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

/**
 * Shows the xiaoqu whose detail was requested; a failed load shows the no-data view.
 */
final class XiaoquLoadCallback extends HttpResponseHandler {
    final PostContentActivity activity;

    XiaoquLoadCallback(PostContentActivity activity, Class responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public final void onResult(HttpResult response) {
        XiaoquDetailResult result = (XiaoquDetailResult) response;
        if (result.isSuccess()) {
            activity.postData = result.baseInfo;
            activity.switchViewState(0);
            activity.loadPostContent();
        } else {
            activity.switchViewState(1);
        }
    }
}
