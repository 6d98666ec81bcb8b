/*
 * Supplies the hotword list. It comes from the DataCore cache under key "14" when that entry has
 * items, or otherwise from a POST request whose reply HotwordResponseHandler parses and caches.
 * Set the listener before calling load, because a cache hit calls it at once on the calling
 * thread.
 */
package com.oblalor.android.ui;

import android.app.Activity;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;

import java.util.Vector;

import org.apache.http.client.methods.HttpPost;

/** 下载搜索热词 */
public final class HotwordLoader {
    GJActivity activity;
    public HotwordListener listener;
    // 热词下载返回事件处理
    private HttpCompleteListener responseHandler;

    public HotwordLoader(Activity activity) {
        this.responseHandler = new HotwordResponseHandler(this);
        // Any other Activity type leaves activity null, and HotwordResponseHandler then shows no
        // error toast.
        if (activity instanceof GJActivity) {
            this.activity = (GJActivity) activity;
        }
    }

    public final void load() {
        Vector hotWords = (Vector) DataCore.getCache("14", false);
        // An empty cached vector counts as a miss, so it triggers a new request.
        if (hotWords == null || hotWords.size() == 0) {
            ApiRequests.getInstance();
            HttpPost httpRequest = (HttpPost) ApiRequestBuilder.buildHttpRequest(GJApplication.getInstance(),
                    ApiRequestBuilder.dataShareUrl, "", "json2", "CommonSearchHotWord", true);
            httpRequest.setHeader("Accept-Encoding", "gzip");
            HttpRequestEntry entry = new HttpRequestEntry(0, httpRequest);
            entry.setListener(this.responseHandler);
            HttpService.getInstance().submit(entry);
        } else if (listener != null) {
            listener.onHotwordsLoaded(hotWords);
        }
    }
}
