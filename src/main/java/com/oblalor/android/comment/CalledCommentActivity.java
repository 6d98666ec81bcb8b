/*
 * Lets the user grade an owner after a call and sends that grade to the server. onCreate takes the
 * cached CommentPost, unwrapping it from a CallCommentManager when needed, finishes when none is
 * found, and shows the owner's name. startComment writes the grade, type and text onto that same
 * post object and sends it. SubmitListener then closes the screen on success or keeps it open on
 * failure.
 */
package com.oblalor.android.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * 通话后评价：给刚打过电话的发帖人打好评、中评或差评。The commented owner arrives as a CommentPost
 * (or a CallCommentManager holding one, from LifePhoneBookActivity) under the cache key "key".
 */
public class CalledCommentActivity extends GJLifeActivity {
	CommentPost post;
	private RadioGroup gradeGroup;
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base class flag stops setup here, so no views are bound on this path.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		Object data = AppDataHelper.getCache(getIntent().getStringExtra("key"), true);
		if (data instanceof CallCommentManager) {
			data = ((CallCommentManager) data).post;
		}
		// A missing key, or a cached object of any other type, finishes the activity at once.
		if (!(data instanceof CommentPost)) {
			finish();
			return;
		}
		post = (CommentPost) data;
		setContentView(R.layout.activity_called_comment);
		((TextView) findViewById(R.id.center_text)).setText("评价");
		// The company name is preferred; an empty one, or the literal text null in any case, falls
		// back to the user name, and a null result shows as empty text.
		String owner = TextUtils.isEmpty(post.companyName) || "null".equalsIgnoreCase(post.companyName) ? post.userName : post.companyName;
		((TextView) findViewById(R.id.ownerName)).setText(owner == null ? "" : owner);
		gradeGroup = (RadioGroup) findViewById(R.id.gradeGroup);
		contentEdit = (EditText) findViewById(R.id.commentContent);
		findViewById(R.id.submitBtn).setOnClickListener(new CalledCommentClickListener(this));
	}

	/**
	 * Sends the comment of the given type (2: a comment after a call) with the chosen grade.
	 */
	final void startComment(int commentType) {
		int checked = gradeGroup.getCheckedRadioButtonId();
		post.commentType = commentType;
		// Grade 3 for bad, 2 for medium, and 1 for good or when nothing is checked, since the id
		// is then -1.
		post.commentGrade = checked == R.id.radioBad ? 3 : (checked == R.id.radioMedium ? 2 : 1);
		post.content = contentEdit.getText().toString().trim();
		showProgressDialog("正在提交...", false);
		ApiRequests.getInstance();
		ApiRequests.requestCompanyComment(new SubmitListener(this), post);
	}

	private static final class SubmitListener implements HttpCompleteListener {
		private final CalledCommentActivity activity;

		SubmitListener(CalledCommentActivity activity) {
			this.activity = activity;
		}

		public void onHttpComplete(HttpRequestEntry entry) {
			boolean ok = false;
			// Success needs a finished request (state 0) whose stream body is JSON with status 0.
			// A missing status counts as -1, and any read or parse error counts as failure.
			if (entry.state == 0 && entry.extra instanceof InputStream) {
				try {
					JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
					ok = json.optInt("status", -1) == 0;
				} catch (Exception e) {
				}
			}
			final boolean success = ok;
			// The dialog and toasts are handled on the main thread through runOnUiThread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.dismissProgressDialog();
					if (success) {
						activity.toast("评价成功，谢谢您的参与！");
						// Only success closes the screen; on failure it stays open so the user can
						// submit again.
						activity.finish();
					} else {
						activity.toast("评价失败，请稍后重试");
					}
				}
			});
		}
	}
}
