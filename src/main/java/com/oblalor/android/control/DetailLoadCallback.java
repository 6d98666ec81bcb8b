/*
 * Handles the HTTP response to a post detail request. It parses the JSON body and copies extra
 * detail fields into the activity's current post. For certain category and subcategory pairs it
 * also builds comment owner info from a commentOwnerInfo object. The post is stored in entry.extra
 * before the base handler runs. onComplete acts only when extra holds a PostData2: it then
 * rebuilds the scroll view's items and refreshes the credit view on the UI thread.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class DetailLoadCallback extends HttpResponseHandler {
    final PostContentActivity activity;
    /**
     * Puid of the post the request was sent for, compared with the activity's current post when
     * the response arrives.
     */
    final String url;

    DetailLoadCallback(PostContentActivity activity1, String s) {
        activity = activity1;
        url = s;
    }

    public final void onHttpComplete(HttpRequestEntry entry) {
        // The response belongs to a different post than the one now shown, so nothing is updated
        // and the base handler is not called.
        if (!activity.postData.getPuid().equals(url)) {
            return;
        }
        // Only state 0 with a stream body is parsed; any other outcome goes straight to the base
        // handler.
        if ((entry.state == 0) && ((entry.extra instanceof InputStream))) {
            try {
                String string = StreamUtils.readString((InputStream) entry.extra);

                JSONObject jsobj = new JSONObject(string) ;
                try {
                    // If data is missing, getJSONObject throws before the assignment, so jsobj
                    // keeps the whole response and the category lookups below read
                    // commentOwnerInfo from the top level.
                    jsobj = jsobj.getJSONObject("data");
                    String thumbUrls = jsobj.optString("ThumbImageUrls");
                    String userStatus = jsobj.optString("UserStatus");
                    String view_times = jsobj.optString("view_times");
                    String description = jsobj.optString("description");

                    String avg_price = jsobj.optString("avg_price");
                    // The unit is appended only when a value came back: optString gives an empty
                    // string for a missing key, and the literal text null is left as is. For
                    // example, 12000 becomes 12000元/㎡.
                    if (avg_price != null && avg_price.length() > 0 && !avg_price.equals("null")){
                        avg_price = avg_price + "元/㎡" ;
                    }

                    activity.postData.updateInfo(thumbUrls, userStatus, view_times, description, avg_price);
                } catch (Exception aaExp) {
                    Logger.error("ganji", aaExp.getMessage()) ;
                }
                // This is set even when the field update failed, so onComplete still rebuilds from
                // the current post; a failed read or parse above skips it and leaves the stream in
                // extra.
                entry.extra = activity.postData;
                // Categories 7 (subcategories 1, 3 and 5), 5, and 2 or 3 read comment info in the
                // same way; only the last branch also sets a credit rate.
                if (activity.categoryId == 7 && (activity.subCategoryId == 1 || activity.subCategoryId == 3 || activity.subCategoryId == 5)) {
                    JSONObject commentInfo = jsobj.optJSONObject("commentOwnerInfo");
                    if (commentInfo != null) {
                        int flag = commentInfo.optInt(CommentPost.commentFlagKey);
                        // Comment info is built only when the flag is 1. A missing flag reads as 0
                        // and leaves any earlier commentInfo in place.
                        if (flag == 1) {
                            activity.commentInfo = CommentPost.parseDetail(commentInfo);
                            activity.commentInfo.puid = activity.postData.getPuid();
                            activity.commentInfo.ownerPhones = activity.postData.getPhones();
                        }
                    }
                } else if (activity.categoryId == 5) {
                	JSONObject commentInfo = jsobj.optJSONObject("commentOwnerInfo");
                    if (commentInfo != null) {
                        int flag = commentInfo.optInt(CommentPost.commentFlagKey);
                        if (flag == 1) {
                            activity.commentInfo = CommentPost.parseDetail(commentInfo);
                            activity.commentInfo.puid = activity.postData.getPuid();
                            activity.commentInfo.ownerPhones = activity.postData.getPhones();
                        }
                    }
                } else if (activity.categoryId == 2 || activity.categoryId == 3) {
                    JSONObject commentInfo = jsobj.optJSONObject("commentOwnerInfo");
                    if (commentInfo != null){
                        int flag = commentInfo.optInt(CommentPost.commentFlagKey);
                        if (flag == 1){
                            activity.commentInfo = CommentPost.parseDetail(commentInfo);
                            activity.commentInfo.puid = activity.postData.getPuid();
                            activity.commentInfo.ownerPhones = activity.postData.getPhones();
                            String creditRate = activity.postData.getField("credibility");
                            // An empty credibility field gives 0, and 85 gives 85. A non-numeric
                            // value throws NumberFormatException, which the outer catch logs,
                            // leaving commentInfo set but without a rate.
                            activity.commentInfo.creditRate = TextUtils.isEmpty(creditRate) ? 0 : Integer.valueOf(creditRate);
                        }
                    }
                }
            } catch (final Exception e) {
                Logger.error("ganji", e.getMessage())  ;
            }
        }
        // Reached for every response that matches the current post, whether or not it was parsed.
        super.onHttpComplete(entry);
    }


    @Override
    public final void onComplete(HttpRequestEntry entry) {
        if ((entry.extra instanceof PostData2)) {
            activity.postScrollView.setData(activity.postData, activity.buildPostItems(activity.postData));
            activity.postScrollView.rebuildItems();
            // The credit view update is posted to the UI thread after the items have been rebuilt.
            activity.runOnUiThread(new DetailRefreshTask(this));
        }
    }
}
