/*
 * Post-login check. With saved credentials and getHousingBack equal to 1, it saves the username
 * with two empty fields and fetches broker info. Otherwise it closes the waiting dialog, clears
 * the login info, logs out and tells the user they are not a property broker.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.lib.login.LoginManager;

final class LoginCheckRunnable implements Runnable {
	final LoginActivity activity;

	LoginCheckRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (LoginManager.hasSavedCredentials(activity)
				&& (LoginManager.getHousingBack(activity) == 1)) {
			LoginManager.saveLoginInfo(activity.username, "", "");
			activity.fetchBrokerInfo();
		} else {
			LoginActivity.closeWaitingDialog(activity, 671);
			LoginManager.clearLoginInfo();
			LoginManager.logout(activity);
			activity.toast("对不起，你不是房产经纪人");
		}
	}
}
