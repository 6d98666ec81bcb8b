/*
 * Dialog button handler that opens the system settings screen from the launch activity.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LaunchSettingsDialogListener implements
		DialogInterface.OnClickListener {
	final LaunchActivity activity;

	LaunchSettingsDialogListener(LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		// NEW_TASK starts the settings screen in its own task instead of stacking it onto the
		// launch activity's task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
