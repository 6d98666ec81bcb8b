package com.oblalor.android.broker.activity;

import android.view.View;

/**
 * The title bar's done button saves the edited reply.
 */
final class ReplyModifyClickListener implements View.OnClickListener {
    final FastReplyModifyActivity activity;

    ReplyModifyClickListener(FastReplyModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveReply();
    }
}
