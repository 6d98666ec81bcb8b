/*
 * Forwards a copy-button click to the caller's listener, then dismisses the owning ImDeleteDialog.
 */
package com.oblalor.im.dialog;

import android.view.View;

final class CopyClickWrapper implements View.OnClickListener {

    final ImDeleteDialog dialog;

    final View.OnClickListener listener;

    CopyClickWrapper(ImDeleteDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        this.listener.onClick(v);

        // Dismissal comes after the callback, so an exception thrown by it leaves the dialog
        // showing.
        this.dialog.dismiss();
    }
}
