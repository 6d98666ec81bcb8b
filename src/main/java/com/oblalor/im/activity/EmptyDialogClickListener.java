/*
 * Dialog button handler with an empty body, so pressing the button changes no chat room state.
 */
package com.oblalor.im.activity;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final IMChatRoomActivity activity;

    EmptyDialogClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int id) {
    }
}
