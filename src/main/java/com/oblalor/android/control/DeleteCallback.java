/*
 * Reads the server's answer to a favourite-deletion request and reports it to CollectActivity's
 * handler as message 3, with the post map in obj. arg1 is 0 for success and 1 for failure. Any
 * non-zero request state is a failure; otherwise the response stream is read as JSON and its
 * status field decides. For example, status "0" gives arg1 0, and status "1" gives arg1 1.
 */
package com.oblalor.android.control;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

final class DeleteCallback implements HttpCompleteListener {
	DeleteCallback(CollectActivity activity, HashMap items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onHttpComplete(HttpRequestEntry httprequestentry) {
		if (httprequestentry.state != 0) {
			activity.handler.obtainMessage(3, 1, 0, items).sendToTarget();
		} else if (httprequestentry.extra != null
				&& (httprequestentry.extra instanceof InputStream)) {
			try {
				JSONObject json = new JSONObject(
						StreamUtils
								.readString((InputStream) httprequestentry.extra));
				String status = json.getString("status");
				json.getString("errMessage");
				// Status "0" means success. A parse error or a missing field counts as a
				// failure.
				if (Integer.valueOf(status).intValue() == 0) {
					activity.handler.obtainMessage(3, 0, 0, items)
							.sendToTarget();
				} else {
					activity.handler.obtainMessage(3, 1, 0, items)
							.sendToTarget();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				activity.handler.obtainMessage(3, 1, 0, items).sendToTarget();
			}
		}
	}

	final CollectActivity activity;
	final HashMap items;
}
