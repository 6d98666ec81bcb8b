package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Answer of the related info (GetUserProfile) asked once the phone is bound: its data fields join
 * the post's fields and the page updates.
 */
final class ProfileRequestListener extends HttpResponseHandler {
    final BaseDetailActivity activity;

    ProfileRequestListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        if (activity.isFinishing() || activity.post == null || request.resultCode != 0) {
            return;
        }
        try {
            JSONObject data = new JSONObject(StreamUtils.readString((InputStream) request.extra))
                    .getJSONObject("data");
            Iterator keys = data.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                activity.post.setField(key, data.optString(key));
            }
            activity.onDetailUpdate();
        } catch (Exception e) {
            // nothing to add
        }
    }
}
