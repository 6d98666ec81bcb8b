/*
 * Serves as the completion callback of an acknowledgment request; the reply is ignored, and the
 * held activity is never read here.
 */
package com.oblalor.android.webim;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

/**
 * The acknowledgment's reply carries nothing the list needs.
 */
final class AcknowledgeListener implements HttpCompleteListener {
    final IMUserListActivity activity;

    AcknowledgeListener(IMUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
    }
}
