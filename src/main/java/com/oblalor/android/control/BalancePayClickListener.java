package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

/**
 * Pay button of PayBalanceActivity: opens the payment page at the given url; its RESULT_OK comes
 * back as request 100.
 */
final class BalancePayClickListener implements View.OnClickListener {
    final PayBalanceActivity activity;
    final String url;

    BalancePayClickListener(PayBalanceActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, PayWebActivity.class);
        intent.putExtra("pay_rul_key", url);
        activity.startActivityForResult(intent, 100);
    }
}
