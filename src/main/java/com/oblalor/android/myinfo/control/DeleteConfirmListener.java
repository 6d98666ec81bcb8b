/*
 * Confirms a post deletion and handles its reply. onClick captures postItem, sends message 2 to
 * the handler and issues the delete request with this object as its response handler.
 * onHttpComplete reads the body into a field before the base class runs. onComplete turns that
 * body into a status and posts message 100 with the post on status 0, or otherwise message 8 with
 * arg1 5 and the status.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 确认删除：显示“删除中”并发送 DeletePost；成功时消息 100 把帖子交回调用方，失败时消息 8
 * （状态 464/404 提示删除不成功并关闭，其余弹出错误对话框 5）。
 */
final class DeleteConfirmListener extends HttpResponseHandler implements DialogInterface.OnClickListener {

    final MemberCenterPostContentActivity activity;
    /**
     * Captured at click time, so the reply handling uses the post that was sent for deletion.
     */
    private PostData2 post;
    private String body;

    DeleteConfirmListener(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        post = activity.postItem;
        if (post == null) {
            return;
        }
        activity.handler.obtainMessage(2, 0, 2).sendToTarget();
        ApiRequests.getInstance().deletePost(activity, this, post);
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        // Read before super.onHttpComplete so body is set before the base class's handling; a
        // failed request leaves it null.
        body = entry.state == 0 && entry.extra instanceof InputStream
                ? StreamUtils.readString((InputStream) entry.extra) : null;
        super.onHttpComplete(entry);
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        // A finishing page gets neither the dismissal nor the result message.
        if (activity.isFinishing()) {
            return;
        }
        // Sent before any result, so message 2 with arg1 1 precedes message 100 or 8.
        activity.handler.obtainMessage(2, 1, 0).sendToTarget();
        int status = -1;
        if (body != null) {
            try {
                // A reply without status counts as 0, meaning success; unparseable JSON gives -1.
                status = new JSONObject(body).optInt("status", 0);
            } catch (Exception e) {
                status = -1;
            }
        }
        if (status == 0) {
            activity.handler.obtainMessage(100, post).sendToTarget();
        } else {
            // errorType 3 marks a request with no body, and 2 marks a body whose status is
            // non-zero or unreadable.
            activity.errorType = body == null ? 3 : 2;
            // arg2 carries the status, for example 404, or -1 when it could not be read.
            activity.handler.obtainMessage(8, 5, status).sendToTarget();
        }
    }
}
