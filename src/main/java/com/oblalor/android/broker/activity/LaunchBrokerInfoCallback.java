/*
 * Receives the outcome of the launch screen's broker-info request. On success it caches the info
 * and opens MainActivity. On failure it closes the waiting dialog and offers retry or exit through
 * two listeners that hold this callback to reach the activity.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.datamodel.UserInfoListener;
import com.oblalor.android.data.datamodel.VipUserInfo;

final class LaunchBrokerInfoCallback implements UserInfoListener {
	final LaunchActivity activity;

	LaunchBrokerInfoCallback(LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(VipUserInfo entry) {
		// Results that arrive after the activity has started finishing are dropped, so no
		// MainActivity or dialog is opened from a closing screen.
		if (activity.isFinishing()) {
			return;
		}

		Intent intent = new Intent(activity,
				MainActivity.class);
		String key = AppDataHelper.nextTimestamp();
		AppDataHelper.putCache(key, entry);
		intent.putExtra("broker_info", key);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onFailed() {
		if (activity.isFinishing()) {
			return;
		}

		LaunchActivity.dismissWaitingDialog(activity, 671);
		// Shows a notice saying the network connection failed; the retry button calls
		// fetchBrokerInfo again and the other button finishes the activity.
		activity.showConfirmDialog("提示",
				"网络连接错误，请重试！",
				new LaunchRetryDialogListener(this),
				new LaunchFinishDialogListener(this));
	}
}
