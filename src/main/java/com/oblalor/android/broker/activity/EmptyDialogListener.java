/*
 * Dialog button handler that takes no action on click. It serves as the negative choice of the
 * city-load retry dialog.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
    final PostMessageHandler handler;

    EmptyDialogListener(PostMessageHandler handler) {
        this.handler = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
    
    }
}
