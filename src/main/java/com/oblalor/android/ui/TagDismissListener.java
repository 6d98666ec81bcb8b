/*
 * Unregisters the dialog's data callback from SecondhandTagManager whenever the tag dialog is
 * dismissed, whether by cancel, back, pick or failed load.
 */
package com.oblalor.android.ui;

import android.content.DialogInterface;

import com.oblalor.android.data.SecondhandTagManager;

/**
 * 退出事件监听器，处理退出tag dialog的事件
 */
final class TagDismissListener implements DialogInterface.OnDismissListener {
    final TagPickerDialog owner;

    TagDismissListener(TagPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // 移除侦听器
        SecondhandTagManager.getInstance().removeListener(owner.dataCallback);
    }
}
