/*
 * Dialog button handler that runs collectPost again on the activity that owns the given
 * PostContentHandler.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final PostContentHandler handler;

    ConfirmClickListener(PostContentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.activity.collectPost();
    }
}
