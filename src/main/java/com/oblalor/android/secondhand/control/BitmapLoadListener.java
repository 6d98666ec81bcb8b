package com.oblalor.android.secondhand.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

final class BitmapLoadListener implements ImageCallback {
	
	final SecondHandActivity activity;
	
	BitmapLoadListener(SecondHandActivity secondHandActivity) {
		activity = secondHandActivity;
	}

	/**
	 * Failures add nothing, so bitmaps can stay shorter than the promo block list.
	 */
	@Override
	public final void onFailed() {
	}

	@Override
	public final void onLoaded(Bitmap bitmap, ImageLoadTask imageloadtask) {
		if (bitmap != null) {
			activity.bitmaps.add(bitmap);
			// With every block's bitmap in, message 3 runs again: it reads them all back from the
			// cache, in the blocks' order, and builds the banner.
			if (activity.items != null && activity.bitmaps.size() == activity.items.size()) {
				activity.bitmaps.clear();
				activity.handler.sendEmptyMessage(3);
			}
		}
	}
}
