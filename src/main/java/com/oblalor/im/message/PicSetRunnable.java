/*
 * Runs on the UI thread after a successful download. If a view holder exists, it hides the spinner
 * and the failure icon, shows the bitmap and binds the tap that opens the full-size viewer.
 */
package com.oblalor.im.message;

import android.graphics.Bitmap;
import android.view.View;

final class PicSetRunnable implements Runnable {
	final PicDownloadCallback download;
	final Bitmap bitmap;

	PicSetRunnable(PicDownloadCallback download, Bitmap bitmap) {
		this.download = download;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		if (download.pic.holder != null) {
			download.pic.holder.loading.setVisibility(View.GONE);
			download.pic.holder.failedIcon.setVisibility(View.GONE);
			download.pic.holder.pic.setImageBitmap(this.bitmap);
			download.pic.bindPicClick(download.pic.holder.pic);
		}
	}
}
