package com.oblalor.android.control;

import com.oblalor.android.data.datamodel.DecorateData;

/**
 * Shows the loaded data, then asks the server for a newer version (saved for the next visit).
 */
final class LocalDecorateCallback implements DecorateDataCallback {
	final DecorateToHelpActivity activity;

	LocalDecorateCallback(DecorateToHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDataLoaded(DecorateData data) {
		activity.decorateData = data;
		DecorateToHelpActivity.showDecorateView(activity);
		DecorateToHelpActivity.refreshDecorateData(activity);
	}
}
