/*
 * Loads the high-salary job list as a single page. A finished request that was not cancelled is
 * parsed into a HouseDataResult, marked as both the first and the last page, and delivered with
 * this loader attached. Paging is off, because canLoadMore returns false and fetchPage does
 * nothing.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.loader.PagedLoader;
import com.oblalor.android.data.post.CacheManager;
import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResult;

/**
 * Loader of the high-salary job list: the reply of getHighSalaryPostList is the whole list in one
 * page, delivered to the list screen as its first and last page.
 */
final class JobListCallback extends PagedLoader implements HttpCompleteListener {
    final HighSalaryJobListActivity activity;

    JobListCallback(HighSalaryJobListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        // A cancelled request delivers nothing at all.
        if (entry.cancelled) {
            return;
        }
        HttpResult httpResult = new HttpResult();
        httpResult.setRequestEntry(entry);
        httpResult.parse();
        HouseDataResult result = httpResult.isHttpSuccess() ? HouseDataResult.parse(httpResult.getResponseContent()) : null;
        // A failed transfer or an unparseable body becomes an unsuccessful result with the message
        // "请求失败".
        if (result == null) {
            result = new HouseDataResult();
            result.success = false;
            result.message = "请求失败";
        } else {
            result.success = true;
            // Only a non-empty list is cached, so an empty reply leaves any earlier cached list in
            // place.
            if (result.items != null && result.items.size() > 0) {
                CacheManager.getInstance().put(getCacheKey(), result.items);
            }
        }
        result.firstPage = true;
        result.hasMore = false;
        result.loader = this;
        deliverResult(result);
    }

    @Override
    public final boolean canLoadMore() {
        return false;
    }

    @Override
    protected final void fetchPage() {
    }

    @Override
    public final String getCacheKey() {
        // The key is the prefix followed by this loader's toString().
        return "high_salary_" + toString();
    }
}
