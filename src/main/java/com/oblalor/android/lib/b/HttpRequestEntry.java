package com.oblalor.android.lib.b;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Holds an HttpUriRequest (post or get) queued for the http service.
 */
public class HttpRequestEntry implements Comparable {
    public int priority = 0; // request priority, smaller values are served first

    public HttpUriRequest request; // holds the request object, post and get are different

    public int retryMode = 0; // retry mode

    public boolean async = false; // is async request

    public String tag; // holds the request context flag

    public HttpCompleteListener listener; // holds the request complete feedback, if you need the http result, then

    // must implement this interface

    public Object extra;

    public boolean cacheable; // is support cache or not

    public Object userData; // holds extra object, e.g., Map object

    public int statusCode = 0; // request http status

    public int state = 0; // request state

    public String description = ""; // description for the state.

    /**
     * volatile so the worker thread sees a cancel made from another thread.
     */
    public volatile boolean cancelled = false; // is request cancelled by user

    public HttpResponse response; // request standard response.

    /**
     * Outcome for callers that tell errors apart: 0 success, -1 server error (non-200), -2 network
     * error (exception).
     */
    public int resultCode = 0;

    public int requestId; // sequence number the sender gives the request

    public int filterStatus; // filter in effect when the request was sent

    public final void setListener(HttpCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Builds an entry with priority 100.
     */
    public HttpRequestEntry(final int retryMode, final HttpUriRequest request) {
        this(retryMode, request, 100, null);
    }

    public HttpRequestEntry() {
        super();
    }

    public HttpRequestEntry(final int retryMode, final HttpUriRequest request, final int priority, final Object extra) {
        super();

        this.retryMode = retryMode;
        this.request = request;
        this.priority = priority;
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Requires a non-null request. The no-argument constructor leaves request null.
        return request.getURI().toString();
    }

    @Override
    public int compareTo(Object another) {
        HttpRequestEntry entry = (HttpRequestEntry)another;
        return this.priority - entry.priority;
    }
}
