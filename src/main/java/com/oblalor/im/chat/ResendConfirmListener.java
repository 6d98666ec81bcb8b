/*
 * Resends a message once the user confirms. Voice items (layoutType 2) re-upload their local file
 * as AMR audio, and picture items (layoutType 4) re-upload their local picture as JPEG. Each
 * upload reports back through a callback that calls notifySent after success, while other types go
 * straight to notifySent.
 */
package com.oblalor.im.chat;

import android.content.DialogInterface;

import com.oblalor.im.message.PicContent;
import com.oblalor.im.message.VoiceChatItem;
import com.oblalor.im.util.ImageUploader;

final class ResendConfirmListener implements DialogInterface.OnClickListener {
	final ResendClickListener parent;

	ResendConfirmListener(ResendClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (parent.message.layoutType == 2) {
			ImageUploader.upload(
					((VoiceChatItem) parent.message).localPath,
					new VoiceUploadCallback(parent.adapter,
							(VoiceChatItem) parent.message),
					"audio/amr");
		} else if (parent.message.layoutType == 4) {
			ImageUploader.upload(
					((PicContent) parent.message).picPath,
					new ImageUploadCallback(parent.adapter,
							(PicContent) parent.message),
					"image/jpeg");
		} else {
			parent.adapter.activity.notifySent(parent.message);
		}
	}
}
