package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

/** Result of deleting a post: success drops it from the tab's list (message 11), failure shows the error. */
final class DeletePostCallback implements HttpCompleteListener {
    final MemberCenterActivity activity;
    final int tab;
    final PostData2 post;

    DeletePostCallback(MemberCenterActivity activity, int tab, PostData2 post) {
        this.activity = activity;
        this.tab = tab;
        this.post = post;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry requestEntry) {
        if (activity.finished || requestEntry == null) {
            return;
        }
        Message dismiss = new Message();
        dismiss.what = 2;
        dismiss.arg1 = 1;
        activity.handler.sendMessage(dismiss);
        Message msg = new Message();
        if (requestEntry.state == 0) {
            msg.what = 11;
            msg.arg1 = tab;
            msg.obj = post;
        } else {
            MemberCenterActivity.setLoadState(activity, 0);
            msg.what = 1;
            msg.arg1 = requestEntry.state;
        }
        activity.handler.sendMessage(msg);
    }
}
