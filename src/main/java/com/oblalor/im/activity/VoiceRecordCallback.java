/*
 * Receives the finished recording's file path and length and passes them to a VoiceSendTask run on
 * the chat room's UI thread.
 */
package com.oblalor.im.activity;

import com.oblalor.audio.RecordListener;

final class VoiceRecordCallback implements RecordListener {
    final VoiceTouchListener parent;

    VoiceRecordCallback(VoiceTouchListener parent) {
        this.parent = parent;
    }

    @Override // com.oblalor.audio.RecordListener
    public final void onRecordFinished(String path, int len) {
        this.parent.activity.runOnUiThread(new VoiceSendTask(this, path, len));
    }
}
