package com.oblalor.android.control;

import android.text.TextUtils;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;
import java.io.InputStream;
import org.json.JSONObject;

/**
 * Reply of the detail-sign request (GetPostByPuid with d_sign): merges the extra fields into the
 * shown post and fills activity.commentInfo when the owner takes comments. A reply for a post
 * other than the one now shown (puid differs after paging) is dropped.
 */
final class DetailSignCallback extends HttpResponseHandler {
    final PostContentActivity activity;
    final String puid;

    DetailSignCallback(PostContentActivity activity, String puid) {
        this.activity = activity;
        this.puid = puid;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry request) {
        if (request.state == 0 && (request.extra instanceof InputStream)) {
            try {
                String json = StreamUtils.readToString((InputStream) request.extra);
                request.extra = null;
                if (json != null && json.length() > 0 && TextUtils.equals(puid, activity.postData.getPuid())) {
                    JSONObject data = (new JSONObject(json)).optJSONObject("data");
                    activity.postData.updateInfo(data.optString("ThumbImageUrls"), data.optString("UserStatus"), data.optString("view_times"), data.optString("description"), null);
                    request.extra = activity.postData;
                    JSONObject ownerInfo = data.optJSONObject("commentOwnerInfo");
                    if (ownerInfo != null && ownerInfo.optInt(CommentPost.commentFlagKey) == 1) {
                        activity.commentInfo = CommentPost.parseDetail(ownerInfo);
                        activity.commentInfo.puid = activity.postData.getPuid();
                        activity.commentInfo.ownerPhones = activity.postData.getPhones();
                        String credibility = activity.postData.getField("credibility");
                        activity.commentInfo.creditRate = TextUtils.isEmpty(credibility) ? 0 : Integer.valueOf(credibility).intValue();
                    }
                }
            } catch (Exception ignored) { }
        }
        super.onHttpComplete(request);
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        // Runs on the UI thread: the rows are built again from the merged post, and the credit area
        // shows once the sign reply is in.
        if (request.extra == activity.postData && !activity.isFinishing()) {
            activity.postScrollView.setData(activity.postData, activity.buildPostItems(activity.postData));
            activity.postScrollView.rebuildItems();
            activity.addBottomSpacer();
            activity.updateCreditView();
        }
    }
}
