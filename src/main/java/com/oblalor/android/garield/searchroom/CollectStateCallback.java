package com.oblalor.android.garield.searchroom;

import android.widget.TextView;

/**
 * Holds the count view of a collected house while its collected state is looked up.
 */
final class CollectStateCallback {
    final ResponseActivity21 activity;
    final TextView countView;

    CollectStateCallback(ResponseActivity21 activity, TextView countView) {
        this.activity = activity;
        this.countView = countView;
    }
}
