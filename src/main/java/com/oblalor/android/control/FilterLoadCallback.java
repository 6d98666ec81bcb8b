/*
 * Handles the filter-definition response for FilterActivity: on success it parses the body into
 * filterVersion, caches it under the category and subcategory ids, shows the content and binds the
 * filters to filterPanel. A non-zero state, a missing body or a model that parses to null each
 * show the retry view instead.
 */
package com.oblalor.android.control;

import java.io.InputStream;

import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.data.datamodel.SearchFilter;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpRequestEntry;

final class FilterLoadCallback extends HttpResponseHandler {

	FilterLoadCallback(FilterActivity filteractivity) {
		activity = filteractivity;
	}

	final FilterActivity activity;

	public final void onHttpComplete(HttpRequestEntry httpresult) {
		super.onHttpComplete(httpresult);
	}

	public final void onComplete(HttpRequestEntry httpresult) {
		// A result arriving while the activity is finishing is ignored entirely.
		if (activity.isFinishing()) {
			return;
		}
		if (httpresult.state != 0 || httpresult.extra == null) {
			activity.showRetry();
			return;
		}
		activity.filterVersion = ResponseParser.readObjectModel((InputStream) httpresult.extra);
		if (activity.filterVersion == null) {
			activity.showRetry();
			return;
		} else {
			// The tag is applied to the parsed model before it is cached, so the cached copy
			// already holds those options.
			activity.filterVersion.fillMajorScriptOptions(activity.tag, false);
			activity.filterVersion.saveToCache(activity, activity.categoryId,
					activity.subcategoryId);
			activity.showContent();
			// A fresh SearchFilter is set as the parent before binding; FilterResultHandler later
			// replaces it with currentFilter when it builds the result.
			activity.filterVersion.parent = new SearchFilter();
			activity.filterPanel.bindFilters(activity.filterVersion, activity.from);
			return;
		}
	}
}
