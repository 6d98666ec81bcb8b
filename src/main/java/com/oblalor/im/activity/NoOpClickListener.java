/*
 * Click handler with an empty body, so a click on its view has no effect.
 */
package com.oblalor.im.activity;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    NoOpClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
    }
}
