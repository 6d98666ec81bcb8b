package com.oblalor.android.jobs.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.jobs.FulltimeDataCache;
import com.oblalor.android.jobs.data.FulltimeData;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * Full-time categories reply: a new version is stored for the next visit and, when nothing is on
 * screen yet, shown at once. shown tells whether cached categories are already displayed; params
 * are the request's own parameters, already in the request.
 */
final class FulltimeDataCallback extends HttpResponseHandler {
    final FulltimeActivity activity;
    final boolean shown;

    FulltimeDataCallback(FulltimeActivity activity, boolean shown, Map<String, String> params) {
        this.activity = activity;
        this.shown = shown;
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        if (activity.isFinishing()) {
            return;
        }
        FulltimeData data = null;
        if (request != null && request.state == 0 && request.extra != null) {
            String json = StreamUtils.readStream((InputStream) request.extra);
            try {
                if (!TextUtils.isEmpty(json)) {
                    data = new FulltimeData(new JSONObject(json));
                    // A reply without groups means the stored version is still current.
                    if (data.groups.isEmpty()) {
                        data = null;
                    } else {
                        FulltimeDataCache.saveFulltimeData(activity, json);
                        activity.getSharedPreferences("jobs_version", Context.MODE_PRIVATE).edit()
                                .putString("full_time_version", data.version).commit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!shown && data != null) {
                activity.showFulltimeData(data);
            }
        }
        if (!shown && data == null) {
            activity.loadingView.setVisibility(View.GONE);
            activity.showConfirmDialog("抱歉，获取职位类别失败，是否重试？", new FulltimeRetryListener(this));
        }
    }

    /**
     * Sends the same request again, with the loading view back up.
     */
    @Override
    public final void retry() {
        activity.loadingView.setVisibility(View.VISIBLE);
        super.retry();
    }
}
