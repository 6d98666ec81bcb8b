/*
 * Carries a message from CompanyInfoCallback to the UI thread and toasts it on that callback's
 * activity; it is used for errDetail when the status is not "0".
 */
package com.oblalor.android.lifeservice;

final class ShowToastRunnable implements Runnable {
	final CompanyInfoCallback owner;
	final String message;
	ShowToastRunnable(CompanyInfoCallback owner, String message) {
		this.owner = owner;
		this.message = message;
	}
	public final void run() {
		owner.activity.toast(message);
	}
}
