/*
 * Loads the search filter conditions. onHttpComplete parses the response stream into a
 * SearchFilter, caches it per categoryId and subCategoryId, and puts it into entry.extra before
 * passing the entry to the base handler. onComplete applies a SearchFilter found in extra to the
 * activity.
 */
package com.oblalor.android.control;

import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.data.datamodel.SearchFilter;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;

import java.io.InputStream;

/**
 * 筛选条件请求回调
 */
final class PostListHttpCallback extends HttpResponseHandler {

    PostListHttpCallback(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        if (entry.state == 0 && entry.extra != null) {
            SearchFilter searchfilter = ResponseParser.readObjectModel((InputStream) entry.extra);
            if (searchfilter != null) {
                searchfilter.saveToCache(activity, activity.categoryId, activity.subCategoryId);
            }
            // On success, extra is replaced by the parsed filter, which may be null. onComplete's
            // instanceof check rejects both null and a raw stream.
            entry.extra = searchfilter;
        }
        // The base handler is called after the swap, so it receives the entry with the parsed
        // filter in place of the stream.
        super.onHttpComplete(entry);
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        // Nothing is applied once the activity is finishing.
        if (!activity.isFinishing() && (entry.extra instanceof SearchFilter)) {
            activity.applyFilterData((SearchFilter) entry.extra);
        }
    }

    private final PostTitleListActivity activity;
}
