package com.oblalor.android.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

/**
 * Image loads of DecorateView: a loaded picture replaces what its target view shows, on the UI
 * thread. Loads without a target only fill the cache for the next bind.
 */
final class LoadListener implements ImageCallback {
	final DecorateView view;

	LoadListener(DecorateView view) {
		this.view = view;
	}

	@Override
	public void onLoaded(final Bitmap bitmap, final ImageLoadTask task) {
		final ImageView target = task.targetView;
		if (target != null && bitmap != null) {
			view.post(new Runnable() {
				@Override
				public void run() {
					target.setImageBitmap(bitmap);
				}
			});
		}
	}

	@Override
	public void onFailed() {
	}
}
