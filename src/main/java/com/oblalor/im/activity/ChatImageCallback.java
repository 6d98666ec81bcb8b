/*
 * Sends each loaded image task to the chat room's UI handler as message 4102, so it is applied on
 * the handler's thread. The bitmap argument is not passed on, and failures are ignored.
 */
package com.oblalor.im.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

final class ChatImageCallback implements ImageCallback {
    final IMChatRoomActivity activity;

    ChatImageCallback(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // com.oblalor.android.data.ImageCallback
    public final void onLoaded(Bitmap bitmap, ImageLoadTask task) {
        Message msg = this.activity.uiHandler.obtainMessage(4102, 0, 0);
        msg.obj = task;
        this.activity.uiHandler.sendMessage(msg);
    }

    @Override // com.oblalor.android.data.ImageCallback
    public final void onFailed() {
    }
}
