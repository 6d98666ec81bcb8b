/*
 * Forwards a click to the static ResponseActivity21.onPushActionClicked with the activity given at
 * construction.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * "取消推送"/"重新推送" below the houses.
 */
final class PushActionClickListener implements View.OnClickListener {
    final ResponseActivity21 activity;

    PushActionClickListener(ResponseActivity21 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ResponseActivity21.onPushActionClicked(activity);
    }
}
