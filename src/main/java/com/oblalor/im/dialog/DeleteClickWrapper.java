/*
 * Listener for the delete button of the single-action dialog: it passes the click to the caller's
 * listener, then dismisses the dialog.
 */
package com.oblalor.im.dialog;

import android.view.View;

/**
 * 删除对话框点击事件对象
 */
final class DeleteClickWrapper implements View.OnClickListener {

    final ImDeleteDialog dialog;

    final View.OnClickListener listener;

    DeleteClickWrapper(ImDeleteDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // A null listener given to showDeleteDialog fails here on the first click, before the
        // dialog is dismissed.
        this.listener.onClick(v);

        this.dialog.dismiss();
    }
}
