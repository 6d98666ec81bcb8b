package com.oblalor.android.control;

import com.oblalor.android.data.datamodel.DecorateData;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Reply to the version check: a newer version with items replaces the cache file; the screen
 * keeps what it shows. Failures are ignored.
 */
final class RefreshDecorateListener extends HttpResponseHandler {
	final DecorateToHelpActivity activity;

	RefreshDecorateListener(DecorateToHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(HttpRequestEntry entry) {
		if (entry.state != 0 || !(entry.extra instanceof InputStream)) {
			return;
		}
		byte[] bytes = StreamUtils.readBytes((InputStream) entry.extra);
		try {
			DecorateData data = new DecorateData(new String(bytes, "UTF-8"));
			if (data.getSections() != null && activity.decorateData != null
					&& !data.version.equals(activity.decorateData.version)) {
				DecorateToHelpActivity.saveDecorateCache(activity, new ByteArrayInputStream(bytes));
			}
		} catch (Exception e) {
			// an unreadable reply keeps the old cache
		}
	}
}
