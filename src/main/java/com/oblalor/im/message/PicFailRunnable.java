/*
 * Runs on the UI thread after a failed download. If the picture still has a view holder, it hides
 * the spinner, shows the failure bitmap in the plain bubble and shows the retry icon.
 */
package com.oblalor.im.message;

import android.view.View;

import com.oblalor.image.ThumbnailLoader;

final class PicFailRunnable implements Runnable {
	final PicDownloadCallback download;

	PicFailRunnable(PicDownloadCallback download) {
		this.download = download;
	}

	@Override
	public final void run() {
		if (download.pic.holder != null) {
			download.pic.holder.loading.setVisibility(View.GONE);
			download.pic.holder.pic.setImageBitmap(ThumbnailLoader.postFailedBitmap);
			download.pic.applyBubble(download.pic.holder.pic);
			download.pic.showRetry(download.activity);
		}
	}
}
