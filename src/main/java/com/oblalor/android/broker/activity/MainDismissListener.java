/*
 * Dialog dismiss listener for MainActivity whose onDismiss body is empty, so dismissal runs no
 * extra work.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class MainDismissListener implements
		DialogInterface.OnDismissListener {
	final MainActivity activity;

	MainDismissListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
