/*
 * Click handler on PayActivity that logs an analytics event and then opens PayExplainActivity. The
 * pay screen is not finished, so it stays in the back stack.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;

final class PayExplainClickListener implements View.OnClickListener {
    final PayActivity activity;

    PayExplainClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.getAnalyticsTracker().sendEvent(720);
        Intent intent = new Intent(activity, PayExplainActivity.class);
        activity.startActivity(intent);
    }
}
