/*
 * Handles the suggestion reply. After hiding all views, a successful request with a body is parsed
 * by parseItemList and the list is shown through applyCategories. A failed request, a missing body
 * or a null parse result shows the no-data container.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.Vector;

final class SearchSuggestCallback extends HttpResponseHandler {
    final SearchActivity activity;

    SearchSuggestCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry requestEntry) {
        // Starting at null sends every failure case to the no-data branch.
        Vector result = null;
        activity.hideAllViews();
        if (requestEntry.state == 0 && requestEntry.extra != null) {
            InputStream resString = (InputStream) requestEntry.extra;
            result = ResponseParser.parseItemList(StreamUtils.readString(resString));
        }
        if (result != null) {
            // An empty but non-null list still goes to applyCategories, not to the no-data view.
            activity.applyCategories(result);
        } else {
            activity.noDataContainer.setVisibility(View.VISIBLE);
        }
    }
}
