package com.oblalor.im.activity;

import android.content.DialogInterface;

/**
 * "确定" of the deal dialog: the deal of the open talk is submitted.
 */
final class DealConfirmListener implements DialogInterface.OnClickListener {
    final IMChatRoomActivity activity;

    DealConfirmListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.submitDeal(this.activity.chatSession);
    }
}
