/*
 * HTTP completion listener whose callback takes no action, so the result of any request it is
 * attached to is ignored.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

final class EmptyHttpListener implements HttpCompleteListener {
    final MainActivity activity;

    EmptyHttpListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onHttpComplete(HttpRequestEntry paramHttpRequestEntry) {

    }
}
