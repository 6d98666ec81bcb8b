/*
 * Turns the HTTP result into a message for the activity's handler, so the outcome is handled on
 * that handler's thread.
 */
package com.oblalor.android.broker;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

/**
 * 取到微信带来的帖子后交给界面的Handler：成功时消息0带帖子，失败时消息100
 */
final class BrokerResponseCallback implements HttpCompleteListener {
    final WeiXinToGanJiBroker activity;

    BrokerResponseCallback(WeiXinToGanJiBroker activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        PostData2 post = null;
        // Only state 0 with a stream body is parsed; a failed request, another kind of body, or a
        // null parse result all send message 100.
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            post = activity.parsePost(StreamUtils.readString((InputStream) entry.extra));
        }
        if (post != null) {
            activity.handler.obtainMessage(0, post).sendToTarget();
        } else {
            activity.handler.obtainMessage(100).sendToTarget();
        }
    }
}
