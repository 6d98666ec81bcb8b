/*
 * Parses a company-info response that arrives as an InputStream. On success it turns the
 * "commentOwnerInfo" object into a CommentPost and attaches it to entry.userData for onComplete to
 * pick up. Error toasts are posted to the UI thread through runOnUiThread. The superclass
 * onHttpComplete is called on every path, and onComplete dismisses the progress dialog and opens
 * the comment detail only when a post was attached.
 */
package com.oblalor.android.lifeservice;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class CompanyInfoCallback extends HttpResponseHandler {

	final GoodCompanyActivity activity;

	CompanyInfoCallback(GoodCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHttpComplete(HttpRequestEntry entry) {
		// Only state 0 is handled here; any other state falls through to the superclass call with
		// no userData set.
		if (entry.state == 0) {
			if (entry.extra instanceof InputStream) {
				InputStream in = (InputStream) entry.extra;
				try {
					String s = StreamUtils.readString(in);
					JSONObject o = new JSONObject(s);
					String status = o.optString("status");
					String msg = o.optString("errMessage");
					String des = o.optString("errDetail");
					// Status "0" means success; for any other status, the errDetail text is the
					// one that gets toasted.
					if ("0".equals(status)) {
						JSONObject dataObj = o.optJSONObject("data");
						if (dataObj != null) {
							int orderCount = dataObj.optInt("view_times");
							JSONObject postObj = dataObj.optJSONObject("commentOwnerInfo");
							if (postObj != null) {
								// Only a post whose flag equals 1 is forwarded; otherwise userData
								// stays unset and onComplete opens nothing.
								if (postObj.optInt(CommentPost.commentFlagKey) == 1) {
									final CommentPost post = CommentPost
											.parseDetail(postObj);
									// view_times goes into replyCount, the source is fixed to 102,
									// and replyContent carries the activity's pendingPhone.
									post.replyCount = orderCount;
									post.commentSource = 102;
									post.replyContent = activity.pendingPhone;
									entry.userData = post;
								}
							}
						}

					} else {
						activity.runOnUiThread(new ShowToastRunnable(this, des));
					}
				} catch (Exception e) {
					Logger.error("lumo", e.getMessage());
					activity.runOnUiThread(new NetworkErrorToastRunnable(this));
				}
			}
		}
		
		super.onHttpComplete(entry);
	}

	@Override
	public void onComplete(HttpRequestEntry entry) {
		// The dialog is dismissed whether or not a post arrived.
		activity.dismissProgressDialog();
		if (entry.userData instanceof CommentPost) {
			CommentPost post = (CommentPost) entry.userData;
			GoodCompanyActivity.openCommentDetail(activity, post);
		}
	}
}
