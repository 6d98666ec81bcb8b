/*
 * Completes a filter request from FilterDataManager.requestFilter. When the result succeeds and
 * parses into a VersionedFilter, it saves the filter to disk, adds the path to filterKeys and
 * hands the filter to the caller's listener in entry.extra. Failed or unparsable responses end
 * here and the listener is not called.
 */
package com.oblalor.android.data;

import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResult;

final class FilterLoadCallback implements HttpCompleteListener {
    final HttpCompleteListener callback;
    final int categoryId;
    final String jsonArgs;
    final int majorCategoryIndex;
    final String keyword;

    FilterLoadCallback(int categoryId, int majorCategoryIndex, String keyword, String jsonArgs, HttpCompleteListener callback) {
        this.categoryId = categoryId;
        this.majorCategoryIndex = majorCategoryIndex;
        this.keyword = keyword;
        this.jsonArgs = jsonArgs;
        this.callback = callback;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        HttpResult result = new HttpResult(entry);
        if (result.isSuccess()) {
            VersionedFilter filter = VersionedFilter.parse(result.getData());
            if (filter != null) {
                FilterDataManager.saveFilter(this.categoryId, this.majorCategoryIndex, this.keyword, this.jsonArgs, filter);
                FilterDataManager.filterKeys.add(FilterDataManager.buildFilterPath(this.categoryId, this.majorCategoryIndex, this.keyword, this.jsonArgs));
                if (this.callback != null) {
                    // Replaces the response data in extra with the parsed filter, so the listener
                    // reads a VersionedFilter.
                    entry.extra = filter;
                    this.callback.onHttpComplete(entry);
                }
            }
        }
    }
}
