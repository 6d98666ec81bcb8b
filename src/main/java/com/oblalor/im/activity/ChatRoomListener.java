/*
 * Reacts to the upload of a pending picture message. On success it saves the returned URL and
 * sends the message from the UI thread. On failure it flags the content as failed and no longer
 * uploading, refreshes the list, and marks the message failed.
 */
package com.oblalor.im.activity;

import com.oblalor.im.util.UploadCallback;

final class ChatRoomListener implements UploadCallback {
    final IMChatRoomActivity activity;

    ChatRoomListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // com.oblalor.im.util.UploadCallback
    public final void onSuccess(String url) {
        // The URL is set before the task is posted, so the send that follows carries it.
        this.activity.pendingPicContent.picUrl = url;
        this.activity.runOnUiThread(new ResetChatTask(this));
    }

    @Override // com.oblalor.im.util.UploadCallback
    public final void onProgress(int progressCount) {
    }

    @Override // com.oblalor.im.util.UploadCallback
    public final void onFailure() {
        this.activity.pendingPicContent.isFailed = true;
        this.activity.pendingPicContent.uploading = false;
        this.activity.runOnUiThread(new NotifyAdapterTask(this));
        IMChatRoomActivity.markSendFailed(this.activity, this.activity.pendingMsg);
    }
}
