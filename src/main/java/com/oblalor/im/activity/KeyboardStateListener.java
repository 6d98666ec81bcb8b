/*
 * Keeps the newest chat message in view when the soft keyboard appears, unless the room is
 * read-only. Hiding the keyboard changes nothing.
 */
package com.oblalor.im.activity;

import android.content.res.Configuration;

import com.oblalor.android.lib.ui.SoftKeyboardListener;

final class KeyboardStateListener implements SoftKeyboardListener {
    final IMChatRoomActivity activity;

    KeyboardStateListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // com.oblalor.android.lib.ui.SoftKeyboardListener
    public final void onKeyboardHidden() {
        boolean z = this.activity.isReadOnly;
    }

    @Override // com.oblalor.android.lib.ui.SoftKeyboardListener
    public final void onKeyboardShown() {
        int i;
        if (!this.activity.isReadOnly) {
            Configuration cfg = this.activity.getResources().getConfiguration();
            int orgt = cfg.orientation;
            if (orgt != Configuration.ORIENTATION_LANDSCAPE) {
                i = cfg.hardKeyboardHidden;
            }
            // Without an adapter nothing is selected. Otherwise getCount() - 1 is the last row;
            // for example, 10 messages select position 9.
            if (this.activity.chatAdapter != null) {
                this.activity.chatListView.setSelection(this.activity.chatAdapter.getCount() - 1);
            }
        }
    }
}
