/*
 * Posted when a times reply has no header object. It shows a slightly different fixed error toast
 * and finishes the activity.
 */
package com.oblalor.android.control;

final class PrecontractRequestFailTask implements Runnable {
    final PrecontractTimesResponseHandler handler;

    PrecontractRequestFailTask(PrecontractTimesResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.toast("网络错误，请稍候再试！");
        handler.activity.finish();
    }
}
