/*
 * Click handler on the pay explanation screen that asks PayExplainActivity to show its call dialog
 * through a static helper.
 */
package com.oblalor.android.control;

import android.view.View;

final class PayExplainButtonListener implements View.OnClickListener {
    final PayExplainActivity activity;

    PayExplainButtonListener(PayExplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PayExplainActivity.showCallDialog(activity);
    }
}
