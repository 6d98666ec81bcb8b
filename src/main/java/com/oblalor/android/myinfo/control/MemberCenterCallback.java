/*
 * Handles the reply to a MemberCenterActivity request whose result data is a post id. On success
 * it clears the refresh flag on the activity's postData and on the matching row in
 * myPostsFragment's adapter, then posts UI tasks to redraw the list and show the result. A failed
 * request posts ShowErrorTask. Nothing happens once the activity is destroyed or when the entry is
 * null.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.api.ApiResult;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.myinfo.adapter.PostItem;

import java.io.InputStream;
import java.util.Vector;

final class MemberCenterCallback implements HttpCompleteListener {
    final MemberCenterActivity activity;

    MemberCenterCallback(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry requestEntry) {
        if (!this.activity.destroyed && requestEntry != null) {
            // State 0 means the request completed; any other state takes the error branch.
            if (requestEntry != null && requestEntry.state == 0) {
                ClientApplication.getAnalyticsTracker().trackEvent(241);
                InputStream is = (InputStream) requestEntry.extra;
                // A null stream skips every UI task, including the result message.
                if (is != null) {
                    ApiResult result = ApiResult.parse(is);
                    // Only code 0 clears flags and refreshes the list, while any parsed result,
                    // successful or not, is shown through ShowApiResultTask.
                    if (result != null && result.code == 0) {
                        if (this.activity.postData != null) {
                            this.activity.postData.setRefresh(false);
                        }
                        // Clear the refresh flag of the post the result belongs to.
                        for (PostItem post : (Vector<PostItem>) this.activity.myPostsFragment.adapter.getContents()) {
                            if (result != null && result.data != null && post != null && result.data.equals(String.valueOf(post.getPostId()))) {
                                post.refresh = false;
                                // Only the first row whose id matches is changed and redrawn.
                                this.activity.runOnUiThread(new NotifyAdapterTask(this));
                                break;
                            }
                        }
                        this.activity.runOnUiThread(new RefreshListTask(this));
                    }
                    if (result != null) {
                        this.activity.runOnUiThread(new ShowApiResultTask(this, result));
                    }
                }
            } else {
                this.activity.runOnUiThread(new ShowErrorTask(this));
            }
        }
    }
}
