/*
 * Switches the chat input between voice and text mode, using the activity's autoScroll flag as the
 * mode. After a click, true means the text layout is shown, and false means the record button is
 * shown.
 */
package com.oblalor.im.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblalor.android.broker.R;

final class InputModeToggleListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    InputModeToggleListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // A messageLimit of 1 blocks the switch and shows the blocked tip instead.
        if (this.activity.messageLimit == 1) {
            this.activity.toast(this.activity.sendBlockedTip);
        } else if (this.activity.autoScroll) {
            // Leaving text mode hides the soft keyboard first. It then swaps the button icon and
            // shows the record button in place of the text layout.
            this.activity.autoScroll = false;
            ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.messageEdit.getApplicationWindowToken(), 0);
            this.activity.voiceButton.setImageResource(R.drawable.button_im_text);
            this.activity.recordButton.setVisibility(View.VISIBLE);
            this.activity.textLayout.setVisibility(View.GONE);
        } else {
            // Entering text mode swaps the views back but does not open the keyboard.
            this.activity.autoScroll = true;
            this.activity.voiceButton.setImageResource(R.drawable.button_im_voice);
            this.activity.recordButton.setVisibility(View.GONE);
            this.activity.textLayout.setVisibility(View.VISIBLE);
        }
    }
}
