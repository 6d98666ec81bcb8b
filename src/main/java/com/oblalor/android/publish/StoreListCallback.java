/*
 * Handles the "store_list" reply for one page and forwards the outcome to
 * ServiceShopFragment.messageHandler. A reply with state 0 whose JSON has a null Code is passed on
 * as message 262. That message carries the state as arg1, pageNo as arg2 and the rewound stream as
 * obj. Every other outcome posts message 261 with no payload. An error body also shows its Message
 * as a toast, and a network failure (-2 or -3) or any other failure shows an alert. Nothing runs
 * once the activity is finishing.
 */
package com.oblalor.android.publish;

import android.os.Message;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class StoreListCallback extends HttpResponseHandler {
    final ServiceShopFragment fragment;
    /**
     * The page this reply belongs to; it is passed to the handler as the message's arg2.
     */
    final int pageNo;

    StoreListCallback(ServiceShopFragment serviceShopFragment, int pageNo2) {
        this.fragment = serviceShopFragment;
        this.pageNo = pageNo2;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        Message message;

        if (!this.fragment.activity.isFinishing()) {
            if (entry != null && entry.state == 0) {
                InputStream inputStream = (InputStream) entry.extra;
                String str = StreamUtils.readString(inputStream);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.isNull("Code")) {
                        // The body was already read into str for the Code check, so the stream is
                        // rewound before the handler reads it again; if reset throws, the catch
                        // below posts 261 instead.
                        inputStream.reset();
                        // sendToTarget delivers on the handler's looper thread, so the list is
                        // filled there rather than in this callback.
                        this.fragment.messageHandler.obtainMessage(262, entry.state, this.pageNo, inputStream).sendToTarget();
                        return;
                    } else {
                        String errorMsg = jsonObject.getString("Message");
                        this.fragment.activity.toast(errorMsg);
                        Message handlerMessage = this.fragment.messageHandler.obtainMessage(261, 0, 0, null);
                        this.fragment.messageHandler.sendMessage(handlerMessage);
                    }
                } catch (Exception unused) {
                    // Parse failures post 261 without a toast or an alert.
                    this.fragment.messageHandler.obtainMessage(261, 0, 0, null).sendToTarget();
                }
            } else if (entry != null && (entry.state == -2 || entry.state == -3)) {
                if (!this.fragment.activity.isFinishing()) {
                    Message handlerMessage2 = this.fragment.messageHandler.obtainMessage(261, 0, 0, null);
                    this.fragment.messageHandler.sendMessage(handlerMessage2);
                    this.fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            } else if (!this.fragment.activity.isFinishing()) {
                String sb = "抱歉，服务器正在维护，请您稍后重试。";
                message = this.fragment.messageHandler.obtainMessage(261, 0, 0, null);
                this.fragment.messageHandler.sendMessage(message);
                this.fragment.activity.showAlertDialog(sb);
                return;
            } else {
                return;
            }
            return;
        }
        return;
    }
}
