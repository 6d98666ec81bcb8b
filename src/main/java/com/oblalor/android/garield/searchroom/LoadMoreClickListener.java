/*
 * The "更多" button asks ResponseActivity21.loadNextPage for the next page of houses.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * "更多" loads the next page of houses.
 */
final class LoadMoreClickListener implements View.OnClickListener {
    final ResponseActivity21 activity;

    LoadMoreClickListener(ResponseActivity21 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ResponseActivity21.loadNextPage(activity);
    }
}
