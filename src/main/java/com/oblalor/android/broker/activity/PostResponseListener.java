/*
 * Parses a post-list reply and forwards it to PostHandler as MSG_POSTS. The message is tagged with
 * the request id and filter status so that stale replies can be discarded.
 */
package com.oblalor.android.broker.activity;

import android.os.Message;

import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

/**
 * 帖子列表应答（{"totalCount":n,"posts":[...]}）在网络线程上解析，连同请求号交给 handler
 */
final class PostResponseListener implements HttpCompleteListener {
    final ToppingPostActivity activity;

    PostResponseListener(ToppingPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        HouseDataResult result = null;
        // Any state other than 0, or a body that is not a stream, leaves result null, which the
        // handler treats as a failure.
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            result = HouseDataResult.parse(StreamUtils.readString((InputStream) entry.extra));
        }
        Message msg = activity.handler.obtainMessage(PostHandler.MSG_POSTS, entry.requestId, entry.filterStatus, result);
        activity.handler.sendMessage(msg);
    }
}
