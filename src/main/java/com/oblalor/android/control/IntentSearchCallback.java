package com.oblalor.android.control;

import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

/**
 * Hands the categories that a keyword search found (GetWebSearchCount) to the intent search list;
 * a failed or unreadable reply hands none, which shows the no-data view.
 */
final class IntentSearchCallback extends HttpResponseHandler {
    final IntentSearchListActivity activity;

    IntentSearchCallback(IntentSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry requestEntry) {
        activity.hideAllViews();
        IntentSearchListActivity.onCategoriesLoaded(activity, requestEntry.state == 0 && requestEntry.extra != null
                ? ResponseParser.parseItemList(StreamUtils.readString((InputStream) requestEntry.extra)) : null);
    }
}
