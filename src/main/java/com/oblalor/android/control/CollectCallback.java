package com.oblalor.android.control;

import android.os.Message;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Result of adding the post to the favourites: no answer gives message 11 (retry dialog); an
 * answer gives message 12 with its status in arg1 (0 = success) and the server's text in obj.
 */
final class CollectCallback implements HttpCompleteListener {
    final PostContentActivity activity;

    CollectCallback(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        if (entry.state != 0 || !(entry.extra instanceof InputStream)) {
            activity.messageHandler.sendEmptyMessage(11);
            return;
        }
        Message message = activity.messageHandler.obtainMessage(12);
        try {
            JSONObject root = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
            message.arg1 = root.optInt("status", 0);
            message.obj = root.optString("errDetail");
        } catch (Exception e) {
            message.arg1 = -1;
            message.obj = "";
        }
        activity.messageHandler.sendMessage(message);
    }
}
