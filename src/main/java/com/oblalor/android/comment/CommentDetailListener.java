/*
 * Handles the HTTP result of a comment-detail request and hands each outcome to the UI thread. A
 * readable body whose JSON has a "data" object becomes a PostData2 that OpenCommentDetailRunnable
 * opens. A read or parse failure, a missing stream and a non-zero state each post a runnable that
 * closes the progress dialog and shows an error toast. Nothing runs once the activity is
 * finishing.
 */
package com.oblalor.android.comment;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

/**
 * 网络回调
 * 
 */
final class CommentDetailListener implements HttpCompleteListener {
	final CommentRecordActivity activity;

	CommentDetailListener(CommentRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(HttpRequestEntry hre) {

		if (activity.isFinishing()) {
			return;
		}

		// State 0 is the only success path; any other state goes to the server-error runnable at
		// the bottom.
		if (hre.state == 0) {
			if (hre.extra != null && hre.extra instanceof InputStream) {

				try {
					String s = StreamUtils.readString((InputStream) hre.extra);
					JSONObject json = new JSONObject(s);
					String status = json.optString("status");
					String errMessage = json.optString("errMessage");
					String errDetail = json.optString("errDetail");
					
					JSONObject data  = json.optJSONObject("data");
					if(data != null){
						PostData2 post = new PostData2(data);
						// ownerType is set on the post as the string "201" before it is handed to
						// the UI thread.
						post.setField("ownerType", String.valueOf(201));
						
						activity.runOnUiThread(new OpenCommentDetailRunnable(
								CommentDetailListener.this, post));
						return;
					}else{
						// This path calls toast directly rather than through runOnUiThread, and it
						// leaves the progress dialog open.
						activity.toast("此信息没有详情哦!");
					}
				} catch (Exception e) {
					Logger.log("ganji", e.getMessage());
					activity.runOnUiThread(new DetailParseErrorRunnable(CommentDetailListener.this));
					return;
				}
			} else {
				activity.runOnUiThread(new DetailNetworkErrorRunnable(CommentDetailListener.this));
			}
		} else {
			activity.runOnUiThread(new DetailServerErrorRunnable(CommentDetailListener.this));
		}
	}
}
