/*
 * Click handler on the retry icon of a failed voice download. It keeps the item and the activity
 * so that the dialog buttons can reach them.
 */
package com.oblalor.im.message;

import android.view.View;

import com.oblalor.im.activity.IMChatRoomActivity;

final class VoiceRedownloadClickListener implements View.OnClickListener {

        VoiceRedownloadClickListener(VoiceChatItem voiceItem, IMChatRoomActivity activity) {
            this.voiceItem = voiceItem;
            this.activity = activity;
        }

        final VoiceChatItem voiceItem;

        final IMChatRoomActivity activity;

        /**
         * 询问是否重新下载语音文件
         * 
         * @see View.OnClickListener#onClick(View)
         */
        @Override
        public final void onClick(View v) {
            // The confirm listener restarts the download through prepare; the cancel listener does
            // nothing.
            activity.showConfirmDialog("操作", "是否重新下载?", new RedownloadConfirmListener(this),
                new RedownloadCancelListener(this));
        }
    }
