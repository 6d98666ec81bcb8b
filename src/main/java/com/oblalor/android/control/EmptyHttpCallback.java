/*
 * HTTP completion listener that ignores every result; it holds the list activity but never uses
 * it.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

final class EmptyHttpCallback implements HttpCompleteListener {
    final PostListBaseActivity activity;

    EmptyHttpCallback(PostListBaseActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
    }
}
