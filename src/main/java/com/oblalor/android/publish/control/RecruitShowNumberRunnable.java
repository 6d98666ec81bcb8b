/*
 * Removes dialog 1 and toasts success only when value is 0. Any other value, including null,
 * toasts failure.
 */
package com.oblalor.android.publish.control;

/** 验证码校验通过（0） */
final class RecruitShowNumberRunnable implements Runnable {
    final PubRecruitTemplateActivity activity;
    final Integer value;

    RecruitShowNumberRunnable(PubRecruitTemplateActivity activity, Integer value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        activity.removeDialog(1);
        activity.toast(value != null && value == 0 ? "验证成功" : "验证失败");
    }
}
