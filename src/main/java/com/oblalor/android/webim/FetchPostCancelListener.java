/*
 * Clearing isFetchingPost stops a later post reply from opening the post or showing the error
 * dialog again; the dialog is closed by hand.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;

/**
 * "取消" after the post could not be fetched.
 */
final class FetchPostCancelListener implements DialogInterface.OnClickListener {
    final IMChatRoomActivity activity;

    FetchPostCancelListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.isFetchingPost = false;
        dialog.dismiss();
    }
}
