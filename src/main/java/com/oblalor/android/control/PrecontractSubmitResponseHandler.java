/*
 * Handles the end of a submit request by turning each outcome into a Runnable posted to the
 * activity's handler, so all UI changes go through that handler. A nonzero state, a missing body,
 * a parse failure, a nonzero errCode and success each get their own task. Only the success task
 * finishes the activity.
 */
package com.oblalor.android.control;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

final class PrecontractSubmitResponseHandler implements HttpCompleteListener {
    final PrecontractRefreshActivity activity;

    PrecontractSubmitResponseHandler(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        // Nothing is posted once the activity is finishing.
        if (!activity.isFinishing()) {
            if (entry.state != 0) {
                activity.handler.post(new PrecontractDismissNetworkErrorTask(this));
                return;
            }

            if (entry.extra != null && (entry.extra instanceof InputStream)) {
                try {
                    JSONObject jSONObject = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                    int optInt = jSONObject.optInt("errCode");
                    String optString = jSONObject.optString("msg");
                    // An errCode missing from the JSON reads as 0 through optInt, so such a reply
                    // counts as success.
                    if (optInt == 0) {
                        activity.handler.post(new PrecontractSuccessFinishTask(this, optString));
                        return;
                    } else {
                        activity.handler.post(new PrecontractFailureToastTask(this, optString));
                        return;
                    }
                } catch (Exception e) {
                    Logger.error("ganji", e.getMessage());
                    activity.handler.post(new PrecontractParseErrorDismissTask(this));
                    return;
                }
            }
            activity.handler.post(new PrecontractRequestErrorDismissTask(this));
        }
    }
}
