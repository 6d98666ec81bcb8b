package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;

/**
 * Answer of the detail request (GetPost): a reply that parses fills the page's post and tells it
 * through onDetailLoaded; otherwise the page says the detail could not be loaded.
 */
final class DetailRequestListener extends HttpResponseHandler {
    final BaseDetailActivity activity;

    DetailRequestListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        if (activity.isFinishing()) {
            return;
        }
        if (request.resultCode == 0 && activity.parseDetailResponse(request)) {
            activity.onDetailLoaded();
        } else {
            activity.toast("详情加载失败，请稍后再试");
        }
    }
}
