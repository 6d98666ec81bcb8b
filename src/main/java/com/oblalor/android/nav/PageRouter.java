package com.oblalor.android.nav;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the request history for a result, to change a request.
 */
public class PageRouter {
    int requestCode;

    public void open(Activity activity, String requestId) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.oblalor.android.garield.searchroom.IntentHistoryActivity");
        intent.putExtra("request_id", requestId);
        activity.startActivityForResult(intent, requestCode);
    }
}
