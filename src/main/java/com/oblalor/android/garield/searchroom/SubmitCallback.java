package com.oblalor.android.garield.searchroom;

/**
 * Told by SearchRoomRequestManager when a verified submit has ended, so the screen can be used
 * again.
 */
interface SubmitCallback {
	void onCountdownFinished();
}
