/*
 * Shows the fixed network-error toast on the activity of the owning CompanyInfoCallback when
 * reading or parsing its response fails.
 */
package com.oblalor.android.lifeservice;

final class NetworkErrorToastRunnable implements Runnable {
	final CompanyInfoCallback owner;
	NetworkErrorToastRunnable(CompanyInfoCallback owner) {
		this.owner = owner;
	}
	public final void run() {
		owner.activity.toast("网络异常，请稍候重试！");
	}
}
