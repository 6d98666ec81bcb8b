/*
 * Handles PayActivity's recharge button. It logs an analytics event, rejects an empty amount, and
 * checks any other amount with PayActivity.isValidAmount. On success it opens PayWebActivity with
 * the amount and pay type 0. Each rejection writes its own message into errorView and makes that
 * view visible.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;

final class PayClickListener implements View.OnClickListener {
    final PayActivity activity;
    final EditText amountInput;
    final TextView errorView;

    PayClickListener(PayActivity activity, EditText amountInput, TextView errorView) {
        this.activity = activity;
        this.amountInput = amountInput;
        this.errorView = errorView;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.getAnalyticsTracker().sendEvent(721);
        String amount = amountInput.getText().toString();
        // An empty field stops here with its own message, before isValidAmount is ever called.
        if (amount == null || amount.equals("")) {
            errorView.setText("充值金额没有填写");
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        boolean passed = PayActivity.isValidAmount(activity, amount);
        if (passed) {
            Intent intent = new Intent(activity, PayWebActivity.class);
            intent.putExtra("pay_money_key", amount);
            intent.putExtra("pay_type_key", 0);
            activity.startActivity(intent);
            // On success, the view with id erro_textview is hidden, clearing any message left by
            // an earlier rejected attempt.
            TextView tv = (TextView) activity.findViewById(R.id.erro_textview);
            tv.setVisibility(View.GONE);
            return;
        }
        errorView.setText("充值金额必须为大于0的有效数字");
        errorView.setVisibility(View.VISIBLE);
    }
}
