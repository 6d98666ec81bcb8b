/*
 * Trims the input first, so a message of only spaces counts as empty and is refused with a toast;
 * the input is cleared only after sendTextMessage has been called.
 */
package com.oblalor.android.webim;

import android.text.TextUtils;
import android.view.View;

/**
 * Sends the typed text and clears the input.
 */
final class SendClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    SendClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String text = activity.sendMsgEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            activity.toast("发送内容不能为空。");
            return;
        }
        activity.sendTextMessage(text);
        activity.sendMsgEdit.setText("");
    }
}
