/*
 * Routes chat room UI messages to the activity by their what code. It overrides dispatchMessage
 * instead of handleMessage, so it handles every message itself and a Runnable attached to a
 * message is not run.
 */
package com.oblalor.im.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblalor.android.data.ImageLoadTask;

final class ChatHandler extends Handler {
    final IMChatRoomActivity activity;

    ChatHandler(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public final void dispatchMessage(Message msg) {
        // 4097 builds the views, then reports them ready. 4098 adds the chat, and 4102 passes on a
        // loaded image task. 4100 shows dialog 8193, and 4101 shows a short toast. 4103 and 4104
        // refresh the list, 4104 only when the adapter exists. 4096 and unknown codes do nothing.
        switch (msg.what) {
            case 4096:
                Object obj = msg.obj;
                return;
            case 4097:
                this.activity.initViews();
                IMChatRoomActivity.onViewsInitialized(this.activity);
                return;
            case 4098:
                IMChatRoomActivity.addChat(this.activity);
                return;
            default:
                return;
            case 4102:
                ImageLoadTask task = (ImageLoadTask) msg.obj;
                IMChatRoomActivity.onImageLoaded(this.activity, task);
                return;
            case 4103:
                Object obj2 = msg.obj;
                this.activity.chatAdapter.notifyDataSetChanged();
                return;
            case 4100:
                this.activity.showDialog(8193);
                return;
            case 4101:
                Toast.makeText(this.activity.context, "获取帖子详情失败", Toast.LENGTH_SHORT).show();
                return;
            case 4104:
                if (this.activity.chatAdapter != null) {
                    this.activity.chatAdapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
