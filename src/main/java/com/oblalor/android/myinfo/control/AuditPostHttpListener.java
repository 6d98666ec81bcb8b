/*
 * Handles replies to AuditPostFragment's list request. It may run off the UI thread, so every view
 * change goes through the activity's runOnUiThread. If the activity is destroyed, it only clears
 * the fragment's flags. If another tab is current, it posts ResetPostListRunnable. Otherwise it
 * parses the stream, hands the posts to UpdatePostListRunnable or reports an error through the
 * activity's handler, and finally posts ResetPostListAfterLoadRunnable. Runnables reach the UI
 * thread in the order posted, so the list is filled before the flags are cleared.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.myinfo.adapter.PostListResponse;

import java.io.InputStream;
import java.util.Vector;

final class AuditPostHttpListener implements HttpCompleteListener {
    final AuditPostFragment fragment;

    AuditPostHttpListener(AuditPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry requestEntry) {
        // Locking the fragment's shared listener makes overlapping replies run one after another.
        synchronized (this.fragment.httpListener) {
            if (this.fragment.memberCenter.destroyed) {
                this.fragment.loading = false;
                this.fragment.refreshing = false;
            } else if (MemberCenterActivity.currentTab != 2) {
                this.fragment.memberCenter.runOnUiThread(new ResetPostListRunnable(this));
            } else {
                // A non-zero state is a failed request; the activity's load state is reset and the
                // code goes to the handler as message 1 with the state in arg1.
                if (requestEntry.state != 0) {
                    MemberCenterActivity.setLoadState(this.fragment.memberCenter, 0);
                    Message msg2 = new Message();
                    msg2.what = 1;
                    msg2.arg1 = requestEntry.state;
                    this.fragment.memberCenter.handler.sendMessage(msg2);
                    Logger.log("MemberCenterActivity", "network error:" + requestEntry.state);
                } else {
                    try {
                        // extra holds the response stream on entry and is replaced by the parsed
                        // result. On a parse failure it becomes null, so the error branch below
                        // also runs, sending state 0.
                        requestEntry.extra = PostListResponse.parse((InputStream) requestEntry.extra);
                    } catch (Exception e) {
                        e.printStackTrace();
                        requestEntry.extra = null;
                        this.fragment.memberCenter.runOnUiThread(new ResetPostListOnParseErrorRunnable(this));
                    }
                    PostListResponse resp = (PostListResponse) requestEntry.extra;
                    if (resp != null) {
                        Logger.log("MemberCenterActivity", "total = " + resp.postList.total);
                        this.fragment.totalCount = resp.postList.total;
                        // Posts are copied into a new Vector for the runnable. A missing or empty
                        // post list gives an empty Vector, which still reaches
                        // UpdatePostListRunnable so the empty notice can appear.
                        Vector postList = new Vector();
                        if (resp != null && resp.postList.posts != null) {
                            int size = resp.postList.posts.size();
                            if (size != 0) {
                                for (int i = 0; i < size; i++) {
                                    postList.add(resp.postList.posts.get(i));
                                }
                            }
                        }
                        if (!postList.isEmpty()) {
                            postList.trimToSize();
                        }
                        this.fragment.memberCenter.runOnUiThread(new UpdatePostListRunnable(this, postList));
                    } else {
                        MemberCenterActivity.setLoadState(this.fragment.memberCenter, 0);
                        Message msg3 = new Message();
                        msg3.what = 1;
                        msg3.arg1 = requestEntry.state;
                        this.fragment.memberCenter.handler.sendMessage(msg3);
                        Logger.log("MemberCenterActivity", "network error:" + requestEntry.state);
                    }
                }
                // Posted after success and after failure alike, so the progress layout is hidden
                // and the flags are cleared on both paths.
                this.fragment.memberCenter.runOnUiThread(new ResetPostListAfterLoadRunnable(this));
            }
        }
    }
}
