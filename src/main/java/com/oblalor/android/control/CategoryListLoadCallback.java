/*
 * Handles a finished category-list HTTP request for PostTitleListActivity: the content views are
 * hidden first, then the response stream is parsed into items for handlePickedCategories, or an
 * empty state is shown.
 */
package com.oblalor.android.control;

import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

/**
 * 取得分类列表字数据回调
 */
final class CategoryListLoadCallback extends HttpResponseHandler {

    @Override
    public final void onComplete(HttpRequestEntry request) {
        activity.hideContentViews();
        // Success means state 0 with a non-null extra, which holds the response InputStream and is
        // read fully into a string before parsing; any other outcome shows empty state 1.
        if (request.state == 0 && request.extra != null) {
            activity.handlePickedCategories(ResponseParser.parseItemList(
                    StreamUtils.readToString((InputStream) request.extra)));
        } else {
            activity.showEmptyState(1);
        }
    }

    CategoryListLoadCallback(PostTitleListActivity activity) {
        this.activity = activity;
    }
    private final PostTitleListActivity activity;
}
