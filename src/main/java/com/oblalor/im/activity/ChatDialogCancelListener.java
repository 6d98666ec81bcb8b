/*
 * When a chat room dialog is cancelled, for example by back or a touch outside it, clears the
 * activity's dialog-showing flag through its static setter.
 */
package com.oblalor.im.activity;

import android.content.DialogInterface;

final class ChatDialogCancelListener implements DialogInterface.OnCancelListener {
    final IMChatRoomActivity activity;

    ChatDialogCancelListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        IMChatRoomActivity.setDialogShowing(this.activity, false);
    }
}
