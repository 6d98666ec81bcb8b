package com.oblalor.android.control;

import android.os.CountDownTimer;

/**
 * Blocks the "get code" button while an SMS code is on its way and shows the seconds left.
 */
final class CodeCountDownTimer extends CountDownTimer {
    final RegisterActivity activity;

    CodeCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeButton.setEnabled(false);
        activity.getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setText("获取验证码");
    }
}
