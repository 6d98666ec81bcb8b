/*
 * HTTP completion listener for PostTitleListActivity. Its onHttpComplete takes no action on the
 * finished entry.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

/**
 * 空网络监听器
 */
final class EmptyHttpListener implements HttpCompleteListener {

    EmptyHttpListener(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
    }

    private final PostTitleListActivity activity;
}
