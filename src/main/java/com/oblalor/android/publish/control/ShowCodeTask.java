/*
 * Dismisses progress dialog 1, ignoring any exception from that call. Then it toasts a network
 * message for error code 1, and a server-maintenance message for any other code or null.
 */
package com.oblalor.android.publish.control;

/**
 * 关掉进度框，按错误码提示：1为网络不通，其他为服务器出错
 */
final class ShowCodeTask implements Runnable {
    final PubReservationTemplateActivity activity;
    final Integer errorCode;

    ShowCodeTask(PubReservationTemplateActivity activity, Integer errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        try {
            activity.dismissDialog(1);
        } catch (Exception e) {
        }
        if (errorCode != null && errorCode.intValue() == 1) {
            activity.toast("抱歉，您的网络无法连通，请检查网络设置后重试！");
        } else {
            activity.toast("抱歉，服务器正在维护，请您稍后重试。");
        }
    }
}
