/*
 * Click handler for the deal dialog that only dismisses it, leaving the activity and its house
 * info unchanged.
 */
package com.oblalor.im.activity;

import android.content.DialogInterface;

/**
 * "取消" of the deal dialog: nothing is submitted.
 */
final class DealCancelListener implements DialogInterface.OnClickListener {
    final IMChatRoomActivity activity;

    DealCancelListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
