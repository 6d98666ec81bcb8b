/*
 * Runs HTTP requests on a fixed pool of worker threads that all draw from one shared pending list
 * sorted by priority. submit adds an entry under the service's lock, re-sorts the list and wakes
 * the waiting workers, which take entries from the front. getInstance returns the running service,
 * or builds a new one with new workers when there is none.
 */
package com.oblalor.android.lib.b;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import java.util.ArrayList;
import java.util.Collections;

/**
 * <P>
 * 网络服务，提供工作队列
 * </P>
 * <P>
 * <H3>使用方法</H3> 通过getInstance()方法获取服务对象，调用submit()向服务添加请求
 * </P>
 */
public final class HttpService {

    private static final int MAX_WORKERS = 12;

    private static HttpService instance;

    static boolean enabled = true;

    boolean running;

    private HttpWorkerThread[] workers;

    ArrayList pending;

    int sequence = 1;

    public static synchronized HttpService getInstance() {
        // A service whose running flag is false is replaced by a fresh one with its own workers.
        if (null == instance || !instance.isRunning()) {
            instance = new HttpService();
        }
        return instance;
    }

    public static void getAsync(String url, String tag, HttpCompleteListener listener) {
        try {
            HttpUriRequest request = new HttpGet(url);
            HttpRequestEntry requestEntry = new HttpRequestEntry(0, request, 100, null);
            requestEntry.async = true;
            requestEntry.tag = tag;
            // Overrides the 100 passed above; because smaller values come first, 500 sorts after
            // entries with the default priority.
            requestEntry.priority = 500;
            requestEntry.setListener(listener);
            HttpService.getInstance().submit(requestEntry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HttpService() {
        running = true;

        pending = new ArrayList();
        workers = new HttpWorkerThread[MAX_WORKERS];
        for (int i = 0; i < workers.length; ++i) {
            workers[i] = new HttpWorkerThread(this);
            workers[i].start();
        }
    }

    public final synchronized void submit(HttpRequestEntry request) {
        if (request instanceof ApiRequest) {
            ((ApiRequest)request).prepare();
        }
        pending.add(request);
        // compareTo subtracts priorities, so smaller values move to the front; the sort is stable,
        // so equal priorities keep their submit order.
        Collections.sort(pending);
        notifyAll();
    }

    private synchronized boolean isRunning() {
        return running;
    }
}
