/*
 * Receives the reply to the registration request sent by DataCore.requestUserId. On state 0 it
 * reads the body, takes the "userid" field from its JSON and stores it with DataCore.saveUuid when
 * it is non-empty; an empty body or bad JSON saves nothing.
 */
package com.oblalor.android;

import android.content.Context;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class UserIdCallback implements HttpCompleteListener {
    final Context context;

    UserIdCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry httpService) {
        if (httpService.state == 0) {
            String value;
            String readString = StreamUtils.readString((InputStream) httpService.extra);
            if (readString.length() > 0) {
                try {
                    value = new JSONObject(readString).getString("userid");
                } catch (Exception e) {
                    value = null;
                }
            } else {
                value = null;
            }
            if (value != null && value.length() > 0) {
                DataCore.saveUuid(value, this.context);
            }
        }
        // Cleared on every outcome, success or failure, so requestUserId can send a new request on
        // its next call.
        DataCore.isFetchingUserId = false;
    }
}
