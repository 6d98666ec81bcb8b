/*
 * Runs hold-to-record on the chat room's record button. Pressing starts recording through
 * sendQueue and releasing stops it, and the recording is then delivered to a VoiceRecordCallback.
 */
package com.oblalor.im.activity;

import android.view.MotionEvent;
import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.FeatureUtil;
import com.oblalor.im.util.ToastUtils;

final class VoiceTouchListener implements View.OnTouchListener {
    final IMChatRoomActivity activity;

    VoiceTouchListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // With no network, every touch shows a toast and is left unconsumed, so no recording
        // starts.
        if (!FeatureUtil.isNetworkAvailable(this.activity)) {
            ToastUtils.showLong(this.activity.getResources().getString(R.string.net_bad));
            return false;
        }
        // A messageLimit of 1 shows the blocked tip instead. Events other than down and up, such
        // as moves, are consumed with no effect.
        if (this.activity.messageLimit == 1) {
            this.activity.toast(this.activity.sendBlockedTip);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.recordButton.setSelected(true);
            this.activity.sendQueue.start(this.activity, true, new VoiceRecordCallback(this));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.recordButton.setSelected(false);
            this.activity.sendQueue.stop();
        }
        return true;
    }
}
