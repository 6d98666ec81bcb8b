/*
 * Receives the outcome of a picture download started by PicContent.prepare. On success it stores
 * the cached file path in picPath and sets isDownloaded, so later createView calls take the
 * local-file branch. On failure it clears isDownloaded, so those calls show the retry icon. In
 * both cases the view update is posted to the UI thread, and the changed piece is saved through
 * MessageStore under the current user, the sender and the message id.
 */
package com.oblalor.im.message;

import android.content.Context;
import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.im.activity.IMChatRoomActivity;

final class PicDownloadCallback implements ImageCallback {
	final PicContent pic;
	final IMChatRoomActivity activity;
	final Context context;

	PicDownloadCallback(PicContent pic, IMChatRoomActivity activity, Context context) {
		this.pic = pic;
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onLoaded(final Bitmap image, final ImageLoadTask task) {
		pic.picPath = task.getCachePath();
		pic.isDownloaded = true;
		activity.runOnUiThread(new PicSetRunnable(this, image));
		MessageStore.getInstance().replaceContent(context, WebimHelper.getUserId(context), this.pic.senderId, this.pic.msgId, this.pic);
	}

	@Override
	public final void onFailed() {
		pic.isDownloaded = false;
		activity.runOnUiThread(new PicFailRunnable(this));
		MessageStore.getInstance().replaceContent(context, WebimHelper.getUserId(context), this.pic.senderId, this.pic.msgId, this.pic);
	}
}
