/*
 * Forwards a finished house-page request to ResponseActivity21.handleHouseListResponse, which does
 * all parsing and display.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

/**
 * A house page came back.
 */
final class HouseListRequestListener implements HttpCompleteListener {
    final ResponseActivity21 activity;

    HouseListRequestListener(ResponseActivity21 activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        // Called on whatever thread the HTTP layer completes on; no thread switch is done here.
        ResponseActivity21.handleHouseListResponse(activity, entry);
    }
}
