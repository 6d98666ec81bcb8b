/*
 * Relays evidence-upload outcomes to the deal screen on the thread that created this Handler. A
 * message with what 1 means uploaded and 2 means failed; each is passed to uploadListener as true
 * or false.
 */
package com.oblalor.android.broker.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 把凭证上传结果带回界面线程，交给 uploadListener
 */
final class SubmitDealHandler extends Handler {
    static final int MSG_UPLOADED = 1;

    static final int MSG_UPLOAD_FAILED = 2;

    final SubmitDealActivity activity;

    SubmitDealHandler(SubmitDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the screen starts closing are ignored, and so are any other
        // what values.
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_UPLOADED) {
            activity.uploadListener.onUploadFinished(true);
        } else if (msg.what == MSG_UPLOAD_FAILED) {
            activity.uploadListener.onUploadFinished(false);
        }
    }
}
