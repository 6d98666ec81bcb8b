package com.oblalor.android.lib.b;

/**
 * This class defines the http request complete listener.
 */
public interface HttpCompleteListener {
    /**
     * Receives the finished entry. Its state and statusCode fields carry the outcome set by the
     * worker.
     */
    void onHttpComplete(HttpRequestEntry requestEntry);
}
