/*
 * Lazily created singleton; add and enqueue both pass the entry straight to HttpService's submit,
 * so this class holds no entries itself.
 */
package com.oblalor.android.lib.b;

/**
 * Queue of outgoing requests, served by HttpService's workers.
 */
public class NetworkQueue {

    private static NetworkQueue instance;

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NetworkQueue getInstance() {
        if (instance == null) {
            instance = new NetworkQueue();
        }
        return instance;
    }

    public final void add(HttpRequestEntry request) {
        HttpService.getInstance().submit(request);
    }

    public final void enqueue(HttpRequestEntry request) {
        add(request);
    }
}
