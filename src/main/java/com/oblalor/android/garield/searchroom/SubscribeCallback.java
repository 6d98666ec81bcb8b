/*
 * Listener for a push-switch request. On the UI thread it toggles subscribeRequest.pushStatus when
 * the request state is 0 and refreshes the footer text if a footer exists. It toasts success or
 * failure only when isRefresh is set, then runs the optional next runnable on either outcome.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

/**
 * Reply to a push switch: the request's push state flips and the footer says so; the work that
 * waited for it runs after.
 */
final class SubscribeCallback implements HttpCompleteListener {
    final ResponseActivity21 activity;
    final Runnable next;
    final boolean isRefresh;

    SubscribeCallback(ResponseActivity21 activity, Runnable next, boolean isRefresh) {
        this.activity = activity;
        this.next = next;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void onHttpComplete(final HttpRequestEntry entry) {
        // All work is posted to the UI thread because it touches views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (entry.state == 0) {
                    // Mirrors the value SubscribeHelper sends: a positive status becomes 0, and 0
                    // or a negative status becomes 1.
                    activity.subscribeRequest.pushStatus = activity.subscribeRequest.pushStatus > 0 ? 0 : 1;
                    if (activity.tvFooterAction != null) {
                        activity.bindFooterText();
                    }
                    if (isRefresh) {
                        ResponseActivity21.showToastIfAlive(activity, activity.successMsg);
                    }
                } else if (isRefresh) {
                    ResponseActivity21.showToastIfAlive(activity, activity.failMsg);
                }
                if (next != null) {
                    next.run();
                }
            }
        });
    }
}
