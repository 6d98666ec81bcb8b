/*
 * UI-thread Runnable that logs a voice-send event and sends the recording to the chat room. The
 * text and mode fields hold the recording's path and length.
 */
package com.oblalor.im.activity;

import com.oblalor.android.lib.util.Analytics;

final class VoiceSendTask implements Runnable {
    final VoiceRecordCallback parent;
    final String text;
    final int mode;

    VoiceSendTask(VoiceRecordCallback parent, String path, int len) {
        this.parent = parent;
        this.text = path;
        this.mode = len;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Analytics.logEvent("chat_bn_sendvoice");
        IMChatRoomActivity.sendVoice(this.parent.parent.activity, this.text, this.mode);
    }
}
