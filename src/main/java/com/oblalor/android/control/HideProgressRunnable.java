/*
 * Hides CollectActivity's item_progress_large view (8 is View.GONE); CollectListCallback runs it
 * on the UI thread after processing a page.
 */
package com.oblalor.android.control;

import com.oblalor.android.broker.R;

final class HideProgressRunnable implements Runnable {
	HideProgressRunnable(CollectListCallback handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.activity.findViewById(R.id.item_progress_large).setVisibility(
				8);
	}

	final CollectListCallback handler;
}
