/*
 * Deletes a post in two steps with one instance. The post field is null for the first reply
 * (GetPost) and is set once that post is parsed, which tells the second reply (DeletePost) apart
 * from the first. Because of this, the same instance must not be reused for another row.
 */
package com.oblalor.android.fragment;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Deleting a shop post: the owner's copy of the post (GetPost, the post in "data") is fetched first,
 * then DeletePost is sent for it; a Code of 0 takes the row at position off the list, any other
 * Code shows the server's Message.
 */
final class PostDetailCallback extends HttpResponseHandler {
    final ServiceShopManageFragment fragment;
    final int position;
    private PostData2 post;

    PostDetailCallback(ServiceShopManageFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        // Returns without dismissing the progress dialog when the activity is finishing.
        if (fragment.activity.isFinishing()) {
            return;
        }
        // A network failure in either step dismisses the dialog and shows the connection alert.
        if (entry == null || entry.state != 0 || !(entry.extra instanceof InputStream)) {
            fragment.activity.dismissProgressDialog();
            fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
            return;
        }
        try {
            JSONObject root = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
            // When post is still null, this is the GetPost reply.
            if (post == null) {
                JSONObject data = root.optJSONObject("data");
                if (data == null) {
                    fragment.activity.dismissProgressDialog();
                    String detail = root.optString("errDetail");
                    fragment.activity.toast(detail.length() > 0 ? detail : "获取帖子详情失败");
                    return;
                }
                post = new PostData2(data);
                // Passing this instance as the handler routes the DeletePost reply back into
                // onComplete, where post is now set.
                ApiRequests.getInstance().deletePost(fragment.activity, this, post);
                return;
            }
            fragment.activity.dismissProgressDialog();
            // A missing Code counts as 0, so a reply without a Code also removes the row.
            if (root.optInt("Code", 0) == 0) {
                fragment.activity.toast("删除成功！");
                fragment.adapter.removeAt(position);
                fragment.updateListVisibility();
            } else {
                fragment.activity.toast(root.optString("Message"));
            }
        } catch (Exception e) {
            fragment.activity.dismissProgressDialog();
            fragment.activity.toast("删除失败，请稍后重试");
        }
    }
}
