/*
 * Watches the message input and shows the send-blocked tip on every text change while messageLimit
 * is 1. The text itself is left unchanged, so typing is still possible; the send handlers check
 * messageLimit again.
 */
package com.oblalor.im.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class IMChatRoomTextWatcher implements TextWatcher{

    final IMChatRoomActivity activity;

    IMChatRoomTextWatcher(IMChatRoomActivity activity2) {
        activity = activity2;
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (activity.messageLimit == 1) {
            activity.toast(activity.sendBlockedTip);
        }
    }
    @Override
    public void afterTextChanged(Editable editable) {
    }
}
