/*
 * Turns the RSS detail HTTP response into messages for the post content handler. A failed request
 * sends 4 with the state. A bundle with at least one item sends 7 with the first post. Anything
 * else sends 8 with the cannot-get-details text.
 */
package com.oblalor.android.control;

import android.os.Message;

import com.oblalor.android.broker.R;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

import java.io.InputStream;

final class RssDetailCallback implements HttpCompleteListener {
    final PostContentHandler handler;

    RssDetailCallback(PostContentHandler handler1) {
        handler = handler1;
    }

    public final void onHttpComplete(HttpRequestEntry entry) {
        // A non-zero state means the request failed, so the stream is not read.
        if (entry.state != 0) {
            Message stateMessage = new Message();
            stateMessage.what = 4;
            stateMessage.arg1 = entry.state;
            handler.activity.messageHandler.sendMessage(stateMessage);
            return;
        }
        DataBundle bundle = ResponseParser.readDataBundle((InputStream) entry.extra);
        if ((bundle != null) && (bundle.items != null) && (!bundle.items.isEmpty())) {
            // Only the first item is used; any further items in the bundle are not sent.
            PostData2 post = (PostData2) bundle.items.get(0);
            Message postMessage = new Message();
            postMessage.what = 7;
            postMessage.obj = post;
            handler.activity.messageHandler.sendMessage(postMessage);
            return;
        }
        Message failMessage = new Message();
        failMessage.what = 8;
        // By this point the handler's callInitiated flag is already set, so this 8 switches the
        // view to state 1 rather than sending the request again.
        failMessage.obj = handler.activity.getString(R.string.rss_cannot_get_msg_details);
        handler.activity.messageHandler.sendMessage(failMessage);
    }
}
