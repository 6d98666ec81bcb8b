/*
 * Completion callback for the server-side talk deletion. Its body is empty, and the local deletion
 * it follows is already done by the time it runs.
 */
package com.oblalor.android.webim;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

final class PostCompleteListener implements
        HttpCompleteListener {
    final IMUserListActivity activity;

    PostCompleteListener(final IMUserListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(final HttpRequestEntry entry) {
    }

}
