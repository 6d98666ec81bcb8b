/*
 * Dialog cancel listener for MainActivity whose onCancel body is empty, so cancelling runs no
 * extra work.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class MainCancelListener implements
		DialogInterface.OnCancelListener {
	final MainActivity activity;

	MainCancelListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
