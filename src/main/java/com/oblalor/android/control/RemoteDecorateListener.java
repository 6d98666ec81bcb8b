package com.oblalor.android.control;

import com.oblalor.android.data.datamodel.DecorateData;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * First download of the decoration data (no cache yet): saves the reply as the cache file and
 * hands the parsed data to the callback. A failure shows an alert that closes the screen.
 */
final class RemoteDecorateListener extends HttpResponseHandler {
	final DecorateToHelpActivity activity;
	final DecorateDataCallback callback;

	RemoteDecorateListener(DecorateToHelpActivity activity, DecorateDataCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onComplete(HttpRequestEntry entry) {
		if (activity.isFinishing()) {
			return;
		}
		DecorateData data = null;
		if (entry.state == 0 && entry.extra instanceof InputStream) {
			byte[] bytes = StreamUtils.readBytes((InputStream) entry.extra);
			try {
				data = new DecorateData(new String(bytes, "UTF-8"));
				DecorateToHelpActivity.saveDecorateCache(activity, new ByteArrayInputStream(bytes));
			} catch (Exception e) {
				data = null;
			}
		}
		if (data != null && data.getSections() != null) {
			callback.onDataLoaded(data);
		} else {
			activity.hideLayouts();
			activity.showAlert("加载失败，请检查网络后重试");
		}
	}
}
