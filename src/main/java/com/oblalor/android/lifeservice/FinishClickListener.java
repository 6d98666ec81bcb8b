/*
 * Dialog button handler that closes the company activity, used as the cancel choice of the network
 * error dialog.
 */
package com.oblalor.android.lifeservice;

import android.content.DialogInterface;

final class FinishClickListener implements android.content.DialogInterface.OnClickListener {
	final GoodCompanyActivity activity;

	FinishClickListener(GoodCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
    	activity.finish();
    }

}
