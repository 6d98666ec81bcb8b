/*
 * Dismiss callback for a chat room dialog that does nothing. Unlike the cancel listener, it leaves
 * the dialog-showing flag untouched.
 */
package com.oblalor.im.activity;

import android.content.DialogInterface;

final class ChatDialogDismissListener implements DialogInterface.OnDismissListener {
    final IMChatRoomActivity activity;

    ChatDialogDismissListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
    }
}
