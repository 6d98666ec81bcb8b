/*
 * Lazily created, synchronized singleton whose execute passes each entry to NetworkQueue.enqueue,
 * which in turn submits it to HttpService.
 */
package com.oblalor.android.lib.http;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.NetworkQueue;

/**
 * 执行请求：交给NetworkQueue排队发出
 */
public final class RequestExecutor {

    private static RequestExecutor instance;

    public static synchronized RequestExecutor getInstance() {
        if (instance == null) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    public void execute(HttpRequestEntry request) {
        NetworkQueue.getInstance().enqueue(request);
    }
}
