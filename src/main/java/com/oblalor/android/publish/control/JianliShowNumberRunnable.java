/*
 * Runnable that removes dialog 1 and toasts success only for a value of 0; null or any other value
 * toasts failure.
 */
package com.oblalor.android.publish.control;

/** 验证码校验通过（0） */
final class JianliShowNumberRunnable implements Runnable {
    final PubJianliTemplateActivity activity;
    final Integer value;

    JianliShowNumberRunnable(PubJianliTemplateActivity activity, Integer value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        activity.removeDialog(1);
        activity.toast(value != null && value == 0 ? "验证成功" : "验证失败");
    }
}
