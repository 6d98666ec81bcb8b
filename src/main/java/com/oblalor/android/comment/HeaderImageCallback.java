/*
 * Puts a loaded header image into its ImageView. The update goes through runOnUiThread, and it is
 * skipped for a null bitmap or a finishing activity. A failed load leaves the view unchanged.
 */
package com.oblalor.android.comment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

final class HeaderImageCallback implements ImageCallback {
	final CommentDetailActivity activity;
	final ImageView imageView;

	HeaderImageCallback(CommentDetailActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	public final void onLoaded(final Bitmap bitmap, ImageLoadTask task) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (bitmap != null && !activity.isFinishing())
					imageView.setImageBitmap(bitmap);
			}
		});
	}

	public final void onFailed() {
	}
}
