/*
 * Appends the activity's line field to its chat view each time a message reaches handleMessage.
 */
package com.oblalor.im.test;

import android.os.Handler;
import android.os.Message;

final class ChatMessageHandler extends Handler {

    final ChatTestActivity ctes;

    /**
     * With no Looper argument, the handler binds to the constructing thread, which is the
     * activity's UI thread.
     */
    ChatMessageHandler(final ChatTestActivity activity) {
        ctes = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        ctes.chatView.setText(ctes.chatView.getText().toString() + ctes.line);
    }

}
