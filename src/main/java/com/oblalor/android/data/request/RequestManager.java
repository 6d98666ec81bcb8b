package com.oblalor.android.data.request;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;

/**
 * Sends a built request; its answer goes to the request's listener.
 */
public final class RequestManager {
    private static RequestManager instance;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public final void execute(HttpRequestEntry request) {
        HttpService.getInstance().submit(request);
    }
}
