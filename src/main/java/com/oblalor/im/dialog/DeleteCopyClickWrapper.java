/*
 * Listener for the delete button of the delete/copy dialog, working like DeleteClickWrapper: the
 * caller's listener runs first, then the dialog is dismissed.
 */
package com.oblalor.im.dialog;

import android.view.View;

/**
 * 删除/复制 对话框点击事件封装
 */
final class DeleteCopyClickWrapper implements View.OnClickListener {

    final ImDeleteDialog dialog;

    final View.OnClickListener listener;

    DeleteCopyClickWrapper(ImDeleteDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        this.listener.onClick(v);

        // Reached only if the callback returned normally.
        this.dialog.dismiss();
    }
}
