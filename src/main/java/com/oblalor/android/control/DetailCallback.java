package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

/**
 * Reply to the phone-call report of the decoration detail: the report is one-way, so the reply
 * only closes the request.
 */
final class DetailCallback implements HttpCompleteListener {
	final DecorateToHelpDetailActivity activity;

	DetailCallback(DecorateToHelpDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(HttpRequestEntry entry) {
	}
}
