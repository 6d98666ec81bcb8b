package com.oblalor.android.webim;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Reply to the post fetch of the chat room. The post is cached under its key and shown; when the
 * user asked to open it, it opens.
 */
final class PostDetailCallback extends HttpResponseHandler {
    final IMChatRoomActivity activity;
    final String postKey;
    private PostData2 post;

    PostDetailCallback(IMChatRoomActivity activity, String postKey) {
        this.activity = activity;
        this.postKey = postKey;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        post = null;
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            try {
                JSONObject root = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                JSONObject data = root.optJSONObject("data");
                if (data != null) {
                    post = new PostData2(data);
                }
            } catch (Exception e) {
                post = null;
            }
        }
        super.onHttpComplete(entry);
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        activity.isLoadingPost = false;
        if (activity.isDestroyed) {
            return;
        }
        activity.removeDialog(IMChatRoomActivity.DIALOG_LOAD_PROGRESS);
        if (post == null) {
            if (activity.isFetchingPost) {
                activity.showDialog(IMChatRoomActivity.DIALOG_ERROR_FETCHING_POST);
            }
            return;
        }
        IMChatRoomActivity.cachePost(postKey, post);
        activity.postEntity = post;
        // A reply that comes before the views are built is shown by initViews, from postEntity.
        if (activity.chatAdapter != null) {
            activity.fillPostInfo();
        }
        if (activity.isFetchingPost) {
            activity.isFetchingPost = false;
            activity.startPostContent();
        }
    }
}
