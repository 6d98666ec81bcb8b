/*
 * Retry button of the error dialog. It shows the progress view and sets isLoading, so another
 * failure shows the dialog again. It then re-sends the query with its page index unchanged.
 */
package com.oblalor.android.lifeservice;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.api2.ApiRequests;

final class RetryClickListener implements android.content.DialogInterface.OnClickListener {
	final GoodCompanyActivity activity;

	RetryClickListener(GoodCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.progressLayout.setVisibility(View.VISIBLE);
        activity.isLoading = true;
        ApiRequests.getInstance().requestLifeService(activity.requestCallback, activity.query);
	}
}
