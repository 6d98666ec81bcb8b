/*
 * Handles the reply to a member-center delete. Unless the activity is finished or the entry is
 * null, it first sends message 2 with arg1 1, then derives a status from the body and sends one
 * more message. Status 0 sends message 11 with the tab and the post; any other status resets the
 * load state to 0 and sends message 1 carrying the entry state and the status.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Result of deleting a post: a reply with status 0 drops it from the tab's list (message 11); a failed
 * request or another status shows the error (a reply's status as the sub code of state 2).
 */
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
        int status = -1;
        if (requestEntry.state == 0 && requestEntry.extra instanceof InputStream) {
            try {
                // A reply with no status counts as 0; unparseable JSON or a failed request keeps
                // -1.
                status = new JSONObject(StreamUtils.readString((InputStream) requestEntry.extra)).optInt("status", 0);
            } catch (Exception e) {
                status = -1;
            }
        }
        if (status == 0) {
            msg.what = 11;
            msg.arg1 = tab;
            msg.obj = post;
        } else {
            MemberCenterActivity.setLoadState(activity, 0);
            msg.what = 1;
            // For example, a state-0 request whose reply says status 5 gives arg1 2 and arg2 5,
            // while a failed request with state 3 gives arg1 3 and arg2 -1.
            msg.arg1 = requestEntry.state == 0 ? 2 : requestEntry.state;
            msg.arg2 = status;
        }
        activity.handler.sendMessage(msg);
    }
}
