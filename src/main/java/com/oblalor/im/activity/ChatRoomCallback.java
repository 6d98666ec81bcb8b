package com.oblalor.im.activity;

import com.oblalor.im.util.UploadCallback;

final class ChatRoomCallback implements UploadCallback {
	
	final IMChatRoomActivity activity;
	
	ChatRoomCallback(IMChatRoomActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void onSuccess(String serverPath) {
		activity.pendingVoiceMsg.url = serverPath;
		activity.runOnUiThread(new ChatRoomRefreshTask(this));
	}
	
	@Override
	public final void onProgress(int progress) {
		
	}
	
	@Override
	public final void onFailure() {
		// Flags are set first. The adapter refresh runs later on the UI thread, while markSendFailed
		// runs on the calling thread.
		activity.pendingVoiceMsg.isFailed = true;
		activity.pendingVoiceMsg.uploading = false;
		activity.runOnUiThread(new AdapterRefreshTask(this));
		IMChatRoomActivity.markSendFailed(activity, activity.pendingMsg);
	}
	
	
}
