/*
 * Turns the answer for a commented post's detail into UI work on CommentRecordActivity, posting
 * each outcome with runOnUiThread. A finishing activity only gets its dialog dismissed. A readable
 * stream is parsed and opened by type. Anything else dismisses the dialog and reports a network
 * error.
 */
package com.oblalor.android.comment;

import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

import java.io.InputStream;

/**
 * The detail of a commented post: type 1 (or 3) opens it as a post, 2 as a job.
 */
final class PostDetailCallback implements HttpCompleteListener {
	final CommentRecordActivity activity;
	final int type;

	PostDetailCallback(CommentRecordActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	public final void onHttpComplete(HttpRequestEntry entry) {
		if (activity.isFinishing()) {
			activity.runOnUiThread(new DismissDialogRunnable(this));
			return;
		}
		if (entry.state == 0 && entry.extra instanceof InputStream) {
			// readDataBundle runs on this thread, so the stream is read before the runnable is
			// queued.
			activity.runOnUiThread(new OpenPostDetailRunnable(this, ResponseParser.readDataBundle((InputStream) entry.extra), type));
		} else {
			activity.runOnUiThread(new DismissAndNetworkErrorRunnable(this));
		}
	}
}
