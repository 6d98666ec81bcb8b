/*
 * Image load callback that forwards a decoded bitmap to the activity's uiHandler as message 2. The
 * task's Integer tag goes in arg1 and picks the item layout. A null bitmap only hides the loading
 * indicator.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.os.Message;

import com.oblalor.android.data.ImageLoadTask;

final class OperateImageCallback implements
		com.oblalor.android.data.ImageCallback {

	final GjOperateActivity activity;

	OperateImageCallback(GjOperateActivity gjoperateactivity) {
		activity = gjoperateactivity;
	}

	public void onFailed() {
	}

	public void onLoaded(Bitmap bitmap, ImageLoadTask imageloadtask) {
		if (bitmap != null) {
			Message message = new Message();
			message.obj = bitmap;
			// The tag must be an Integer, or this cast throws.
			message.arg1 = ((Integer) imageloadtask.tag).intValue();
			message.what = 2;
			activity.uiHandler.sendMessage(message);
			return;
		} else {
			GjOperateActivity.hideLoading(activity);
			return;
		}
	}
}
