/*
 * Handles the reply to a filter request started by DataCore.startActivityAction. When the entry is
 * non-null with state 0 and a response stream, the stream is read to a string and parsed into a
 * SearchFilter. A non-null filter is saved to cache together with the activity and the two codes
 * this callback was built with. Any other outcome is dropped silently.
 */
package com.oblalor.android;

import android.app.Activity;

import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.data.datamodel.SearchFilter;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

final class ActivityHttpCallback implements HttpCompleteListener {
    final Activity activity;
    final int requestCode;
    final int resultCode;

    ActivityHttpCallback(Activity activity, int requestCode, int resultCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry httpService) {
        if (httpService != null && httpService.state == 0 && httpService.extra != null) {
            SearchFilter searchFilter = ResponseParser.parseObjectModel(StreamUtils.readString((InputStream) httpService.extra));
            if (searchFilter != null) {
                searchFilter.saveToCache(this.activity, this.requestCode, this.resultCode);
            }
        }
    }
}
