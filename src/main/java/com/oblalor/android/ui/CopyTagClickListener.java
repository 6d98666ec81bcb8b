/*
 * Copies the tag string stored on the clicked view to the clipboard and shows a toast quoting it,
 * after recording an analytics event.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;

/**
 * 处理复制标签的事件
 */

final class CopyTagClickListener implements View.OnClickListener {
    final PostContentScrollView owner;

    CopyTagClickListener(PostContentScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        ClientApplication.getAnalyticsTracker().trackEvent(486);
        String tag = (String) v.getTag();
        // The event is tracked even when the tag is null or empty. In that case the clipboard is
        // left untouched and no toast appears.
        if (!TextUtils.isEmpty(tag)) {
            // Uses the older android.text.ClipboardManager, whose setText replaces the whole
            // clipboard content.
            ClipboardManager cmb = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(tag);
            Toast.makeText(owner.activity, "\"" + tag + "\"已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }
}
