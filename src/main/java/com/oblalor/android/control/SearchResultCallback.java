/*
 * Handles the search reply by parsing it with parseJumpInfo and deciding whether to open a
 * category directly or list categories. The parsed totalCount is used as a category id and pageNo
 * as a subcategory id: an enabled subcategory opens with its majorScriptIndex filter, a cached
 * category opens with subcategory -1000, and otherwise the returned items are listed. A failed
 * request, a missing body or a null parse result shows the no-data container.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.datamodel.PagedListResult;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

final class SearchResultCallback extends HttpResponseHandler {
    final SearchActivity activity;

    SearchResultCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry requestEntry) {
        // All views are hidden first so only the branch taken below shows anything.
        activity.hideAllViews();
        boolean success = false;
        if (requestEntry.state == 0 && requestEntry.extra != null) {
            InputStream resString = (InputStream) requestEntry.extra;
            PagedListResult searchResult = ResponseParser.parseJumpInfo(StreamUtils.readString(resString));
            // pageResult is stored even when parsing returned null.
            activity.pageResult = searchResult;
            if (searchResult != null) {
                // A direct jump is tried only when hasMore is set and totalCount is above 0.
                if (searchResult.hasMore && searchResult.totalCount > 0) {
                    if (searchResult.pageNo > 0) {
                        // Example: totalCount 5 and pageNo 12 with the subcategory enabled set
                        // categoryId 5, subcategoryId 12 and the filter value "12", and clear the
                        // keyword.
                        if (DataCore.isSubCategoryEnabled(searchResult.totalCount, searchResult.pageNo)) {
                            success = true;
                            activity.keyword = "";
                            activity.categoryId = searchResult.totalCount;
                            activity.subcategoryId = searchResult.pageNo;
                            activity.selectedFilters.clear();
                            // The new filter holds the subcategory id as a string under
                            // "majorScriptIndex", replacing every earlier filter.
                            activity.selectedFilters.put("majorScriptIndex", new FilterOption("",
                                    String.valueOf(activity.subcategoryId),
                                    "majorScriptIndex"));
                            activity.reloadData(true);
                            activity.loadFilters();
                        } else if (DataCore.findCachedCategory(searchResult.totalCount) != null) {
                            success = true;
                            activity.categoryId = searchResult.totalCount;
                            activity.subcategoryId = -1000;
                            activity.selectedFilters.clear();
                            activity.reloadData(true);
                            activity.loadFilters();
                        }
                    } else if (DataCore.findCachedCategory(searchResult.totalCount) != null) {
                        success = true;
                        activity.categoryId = searchResult.totalCount;
                        activity.subcategoryId = -1000;
                        activity.selectedFilters.clear();
                        activity.reloadData(true);
                        activity.loadFilters();
                    }
                }

                // No category could be picked: fall back to the returned list
                if (!success) {
                    // Null items show the loading container together with showNoData(2).
                    if (searchResult.items != null) {
                        activity.applyCategories(searchResult.items);
                    } else {
                        activity.loadingContainer.setVisibility(View.VISIBLE);
                        activity.showNoData(2);
                    }
                }
            } else {
                activity.noDataContainer.setVisibility(View.VISIBLE);
            }
        } else {
            activity.noDataContainer.setVisibility(View.VISIBLE);
        }
    }
}
