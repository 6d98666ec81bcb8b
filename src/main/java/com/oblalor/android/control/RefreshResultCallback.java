/*
 * Handles the immediate-refresh response. For state 0 with a stream body, an errCode of 0 reloads
 * the agent's authority data and shows the success toast, and any other code shows the failure
 * toast.
 */
package com.oblalor.android.control;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class RefreshResultCallback extends HttpResponseHandler {
		final RefreshConfirmListener listener;

		RefreshResultCallback(RefreshConfirmListener listener) {
			this.listener = listener;
		}

		@Override
		public final void onComplete(HttpRequestEntry entry) {
			if (entry.state == 0) {
				if (entry.extra instanceof InputStream) {
					try {
						String jsonString = StreamUtils.readString((InputStream) entry.extra);
						// 0xffffffff is -1 as an int, so a body without errCode counts as a
						// failure.
						if (new JSONObject(jsonString).optInt("errCode", 0xffffffff) == 0) {
							listener.menu.activity.loadAuthorityData();
							listener.menu.showToast(R.string.success_refresh);
						} else {
							listener.menu.showToast(R.string.not_refresh);
						}
					} catch (Exception e) {
						// Read or parse errors only print a stack trace, and no toast is shown.
						e.printStackTrace();
					}
				}
			}
		}
	}
