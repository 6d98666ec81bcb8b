package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.myinfo.adapter.PostItem;
import com.oblalor.android.myinfo.adapter.PostListResponse;

import java.io.InputStream;
import java.util.Vector;

/**
 * Parses one page of posts for SmsDeleteListActivity and hands it to the activity's handler:
 * message 0 with the posts (PostData2) in obj, message 1 with the request state in arg1 on failure.
 */
final class SmsLoadCallback implements HttpCompleteListener {
    final SmsDeleteListActivity activity;

    SmsLoadCallback(SmsDeleteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry requestEntry) {
        if (this.activity.destroyed) {
            this.activity.loading = false;
            return;
        }
        PostListResponse resp = null;
        if (requestEntry.state == 0) {
            resp = PostListResponse.parse((InputStream) requestEntry.extra);
        }
        Message msg = new Message();
        if (resp == null) {
            msg.what = 1;
            msg.arg1 = requestEntry.state;
        } else {
            Vector posts = new Vector();
            if (resp.postList.posts != null) {
                for (Object item : resp.postList.posts) {
                    posts.add(MemberCenterActivity.toPostData((PostItem) item));
                }
            }
            msg.what = 0;
            msg.obj = posts;
        }
        this.activity.handler.sendMessage(msg);
    }
}
