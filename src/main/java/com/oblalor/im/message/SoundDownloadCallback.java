/*
 * Receives a voice download's result on the download thread and records it on the VoiceChatItem.
 * It then posts the matching UI task to the activity's UI thread and persists the item through
 * MessageStore, keyed by the current user id, the sender and the message id.
 */
package com.oblalor.im.message;

import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.util.DownloadCallback;

final class SoundDownloadCallback implements DownloadCallback {

        SoundDownloadCallback(VoiceChatItem voiceItem, IMChatRoomActivity activity) {
            this.voiceItem = voiceItem;
            this.activity = activity;
        }

        final VoiceChatItem voiceItem;
        final IMChatRoomActivity activity;

        /**
         * @see DownloadCallback#onSuccess(java.lang.String)
         */
        @Override
        public final void onSuccess(String localPath) {
            // The fields are set before the UI task is posted, so bindPlayback, which runs later
            // on the UI thread, already sees localPath.
            voiceItem.localPath = localPath;
            voiceItem.loadSuccess = true;
            activity.runOnUiThread(new DownloadSuccessUiTask(this));
            MessageStore.getInstance().replaceContent(activity, WebimHelper.getUserId(activity), voiceItem.senderId,
                voiceItem.msgId, voiceItem);
        }

        /**
         * @see DownloadCallback#onFailure()
         */
        @Override
        public final void onFailure() {
            // Storing loadSuccess as false makes createView show the retry icon instead of
            // downloading again when the row is rebuilt, and the stored copy keeps that state.
            voiceItem.loadSuccess = false;
            activity.runOnUiThread(new DownloadFailureUiTask(this));
            MessageStore.getInstance().replaceContent(activity, WebimHelper.getUserId(activity), voiceItem.senderId,
                voiceItem.msgId, voiceItem);
        }
    }
