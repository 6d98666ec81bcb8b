/*
 * Forwards a click to refresh() on the ResponseActivity21 passed to the constructor.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * Loads the houses again.
 */
final class RefreshClickListener implements View.OnClickListener {
    final ResponseActivity21 activity;

    RefreshClickListener(ResponseActivity21 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.refresh();
    }
}
