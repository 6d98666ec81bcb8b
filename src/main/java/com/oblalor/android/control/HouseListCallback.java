/*
 * Typed response handler for HouseListActivity. The base class is built with the given result
 * class, and onResult casts to PriceFilterResult, so that class must produce one. A successful
 * result hands its filters to showFilters; failures are ignored.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.api.PriceFilterResult;

final class HouseListCallback extends HttpResponseHandler {
	final HouseListActivity activity;

	HouseListCallback(HouseListActivity activity, Class resultClass) {
		super(resultClass);
		this.activity = activity;
	}

	@Override
	public final void onResult(HttpResult result) {
		PriceFilterResult filterResult = (PriceFilterResult) result;
		if (filterResult.isSuccess()) {
			activity.showFilters(filterResult.filters);
		}
	}
}
