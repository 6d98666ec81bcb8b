/*
 * UI-thread step for a filter-result load. A result from a loader other than the activity's
 * current postLoader is dropped as stale. Otherwise, unless the activity is finishing, the
 * progress dialog closes. A failure then shows a toast, while success sets RESULT_OK and finishes
 * the screen.
 */
package com.oblalor.android.control;

import android.app.Activity;

import com.oblalor.android.data.post.HouseDataResult;

final class FilterResultTask implements Runnable {
	final MoreFilterResultListener listener;
	final Object data;

	FilterResultTask(MoreFilterResultListener listener, Object data) {
		this.listener = listener;
		this.data = data;
	}

	@Override
	public final void run() {
		HouseDataResult result = (HouseDataResult) data;
		if (result.loader != listener.activity.postLoader) {
			return;
		}
		if (!listener.activity.isFinishing()) {
			listener.activity.dismissProgressDialog();
			if (!result.success) {
				listener.activity.toast("请求失败");
			} else {
				listener.activity.setResult(Activity.RESULT_OK);
				listener.activity.finish();
			}
		}
	}
}
