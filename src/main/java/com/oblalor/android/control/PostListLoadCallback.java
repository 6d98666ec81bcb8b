/*
 * Handles the main list's first response. The body is parsed into a PagedListResult, which may
 * redirect the screen to another category. When it names a usable category, the activity's ids are
 * switched and both the list and its filters are reloaded; otherwise the returned items are shown,
 * or an empty state appears.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.data.datamodel.PagedListResult;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

/**
 * 主列表数据回调
 */
final class PostListLoadCallback extends HttpResponseHandler {

    PostListLoadCallback(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        // Content views are hidden before any branch, so every outcome starts from the same state.
        activity.hideContentViews();
        if (request.state == 0 && request.extra != null) {
            PagedListResult pagedlistresult = ResponseParser
                    .parseJumpInfo(StreamUtils.readToString((InputStream) request.extra));
            // Stored as jobCategory even when parsing returned null.
            activity.jobCategory = pagedlistresult;
            if (pagedlistresult != null) {
                boolean flag = false;
                // A redirect is considered only when hasMore is set and totalCount is positive. As
                // the assignments below show, totalCount carries the target category id and pageNo
                // the subcategory id.
                if (pagedlistresult.hasMore && pagedlistresult.totalCount > 0) {
                    // A positive pageNo is first checked as a category/subcategory pair, then
                    // falls back to the category alone. Example: with totalCount 7 and pageNo 12,
                    // an enabled pair gives categoryId 7 and subCategoryId 12 with the keyword
                    // cleared; otherwise, if category 7 is cached, subCategoryId becomes -1000.
                    if (pagedlistresult.pageNo > 0) {
                        if (DataCore.isSubCategoryEnabled(pagedlistresult.totalCount,
                                pagedlistresult.pageNo)) {
                            flag = true;
                            // Only the subcategory redirect clears the keyword; the category-only
                            // redirects keep it.
                            activity.keyword = "";
                            activity.resetFilterState();
                            activity.categoryId = pagedlistresult.totalCount;
                            activity.subCategoryId = pagedlistresult.pageNo;
                            // resetFilterState runs before the ids change, and loadList and
                            // loadFilterData run after, so both requests use the new ids.
                            activity.loadList(true);
                            activity.loadFilterData();
                        } else
                        if (DataCore.findCachedCategory(pagedlistresult.totalCount) != null) {
                            flag = true;
                            activity.resetFilterState();
                            activity.categoryId = pagedlistresult.totalCount;
                            activity.subCategoryId = -1000;
                            activity.loadList(true);
                            activity.loadFilterData();
                        }
                    } else {
                        if (DataCore.findCachedCategory(pagedlistresult.totalCount) != null) {
                            flag = true;
                            activity.resetFilterState();
                            activity.categoryId = pagedlistresult.totalCount;
                            activity.subCategoryId = -1000;
                            activity.loadList(true);
                            activity.loadFilterData();
                        }
                    }
                }
                // flag marks a redirect that has already reloaded the screen. Without a redirect,
                // non-null items go to handlePickedCategories, and null items show empty state 3.
                if (!flag) {
                    if (pagedlistresult.items != null) {
                        activity.handlePickedCategories(pagedlistresult.items);
                    } else {
                        activity.showEmptyState(3);
                    }
                }
            } else {
                // A parse that yields null shows state 3, while a failed request shows state 1.
                activity.showEmptyState(3);
            }
        } else {
            activity.showEmptyState(1);
        }
    }

    private final PostTitleListActivity activity;
}
