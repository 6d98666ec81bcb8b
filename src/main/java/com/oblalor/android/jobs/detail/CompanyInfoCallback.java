/*
 * Handles the HTTP reply for a post's company details. It parses the JSON "data" object and copies
 * the company, comment-statistic, last-comment and other-job values into the post's field map. It
 * builds activity.commentInfo when the owner info carries the comment flag set to 1.
 * onHttpComplete does the parsing and replaces request.extra with the post before calling the
 * superclass. onComplete later checks that extra is a PostData2 before it rebuilds the detail rows
 * and posts CommentUpdateRunnable to the UI thread. The fragment's post, adapter and activity are
 * shared state that this class writes and that runnable reads.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class CompanyInfoCallback extends HttpResponseHandler {
    final PostContentFragment fragment;

    CompanyInfoCallback(PostContentFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry request) {
        // Only a successful request (state 0) whose extra is the response stream is parsed. Any
        // other request goes straight to the superclass with extra unchanged, so onComplete sees
        // no PostData2 and skips the refresh.
        if (request.state == 0 && (request.extra instanceof InputStream)) {
            try {
                String json = StreamUtils.readToString((InputStream) request.extra);
                // A null or empty body skips all parsing and leaves extra as the stream.
                if (json != null && json.length() > 0) {
                    JSONObject data = (new JSONObject(json)).optJSONObject("data");
                    // This inner try keeps a malformed field block from stopping the later steps:
                    // extra is still replaced by the post, and commentInfo is still attempted.
                    try {
                        String thumbImageUrls = data.optString("ThumbImageUrls");
                        String userStatus = data.optString("UserStatus");
                        String viewTimes = data.optString("view_times");
                        String description = data.optString("description");
                        String companyDescription = data.optString("CompanyDescription");
                        fragment.post.getFields().put("CompanyDescription", companyDescription);
                        JSONObject comments = data.optJSONObject("comments");
                        if (comments != null) {
                            // The spelling postivePercent is used both to read the reply and as
                            // the field-map key, so readers of the map must use the same spelling.
                            String positivePercent = comments.optString("postivePercent");
                            fragment.post.getFields().put("postivePercent", positivePercent);
                            JSONObject statistic = comments.optJSONObject("statistic");
                            if (statistic != null) {
                                String positiveComment = statistic.optString("positive_comment");
                                String moderateComment = statistic.optString("moderate_comment");
                                String negativeComment = statistic.optString("negative_comment");
                                fragment.post.getFields().put("positive_comment", positiveComment);
                                fragment.post.getFields().put("moderate_comment", moderateComment);
                                fragment.post.getFields().put("negative_comment", negativeComment);
                            }
                            JSONObject lastComment = comments.optJSONObject("lastComment");
                            if (lastComment != null) {
                                String username = lastComment.optString("username");
                                String time = lastComment.optString("time");
                                String commentContent = lastComment.optString("comment_content");
                                fragment.post.getFields().put("username", username);
                                fragment.post.getFields().put("time", time);
                                fragment.post.getFields().put("comment_content", commentContent);
                            }
                        }
                        String otherJobFlag = data.optString("otherJobFlag");
                        fragment.post.getFields().put("otherJobFlag", otherJobFlag);
                        // The four values read above reach the post only through updateInfo; the
                        // other values were written into the field map directly.
                        fragment.post.updateInfo(thumbImageUrls, userStatus, viewTimes, description, null);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // Swapping extra for the post is what onComplete tests to decide that the
                    // reply was parsed.
                    request.extra = fragment.post;
                    JSONObject ownerInfo = data.optJSONObject("commentOwnerInfo");
                    // commentInfo is replaced only when the owner info exists and its comment flag
                    // equals 1; otherwise any earlier value is kept.
                    if (ownerInfo != null && ownerInfo.optInt(CommentPost.commentFlagKey) == 1) {
                        fragment.activity.commentInfo = CommentPost.parseDetail(ownerInfo);
                        fragment.activity.commentInfo.puid = fragment.post.getPuid();
                        fragment.activity.commentInfo.ownerPhones = fragment.post.getPhones();
                        String credibility = fragment.post.getField("credibility");
                        // An empty credibility gives 0, and "4" gives 4. A non-numeric value
                        // throws NumberFormatException, which the outer catch prints after
                        // commentInfo has already been assigned.
                        fragment.activity.commentInfo.creditRate = TextUtils.isEmpty(credibility) ? 0 : Integer.valueOf(credibility).intValue();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // The superclass handling runs for each request, whether it was parsed or not.
        super.onHttpComplete(request);
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        if (request.extra instanceof PostData2) {
            // The position index is reset to 0 before the rows are rebuilt; the new rows then go
            // to the adapter and the activity is marked loaded.
            fragment.post.setPositionIndex(0);
            fragment.contents = fragment.post.buildDetailRows();
            fragment.adapter.setContents(fragment.contents);
            fragment.adapter.notifyDataSetChanged();
            fragment.activity.isLoaded = true;
            // The header update is posted through runOnUiThread so that its view changes happen on
            // the UI thread.
            fragment.activity.runOnUiThread(new CommentUpdateRunnable(this));
        }
    }
}
