/*
 * Records when the popup closed, using the monotonic elapsed-realtime clock in milliseconds; the
 * value is readable through getDismissTime.
 */
package com.oblalor.android.ui;

import android.os.SystemClock;
import android.widget.PopupWindow;

final class PopupDismissTimeListener implements PopupWindow.OnDismissListener {
	final AnchoredPopupWindow owner;

	PopupDismissTimeListener(AnchoredPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		owner.dismissTime = SystemClock.elapsedRealtime();
	}
}
