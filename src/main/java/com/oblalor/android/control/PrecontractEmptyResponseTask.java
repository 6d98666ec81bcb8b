/*
 * Posted when a times reply has no InputStream body. It shows the fixed network-error toast and
 * finishes the activity.
 */
package com.oblalor.android.control;

final class PrecontractEmptyResponseTask implements Runnable {
    final PrecontractTimesResponseHandler handler;

    PrecontractEmptyResponseTask(PrecontractTimesResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.toast("网络错误，请稍候重试！");
        handler.activity.finish();
    }
}
