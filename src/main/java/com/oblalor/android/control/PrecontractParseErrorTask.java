/*
 * Posted when reading or parsing a times reply throws. It shows the fixed network-error toast and
 * finishes the activity.
 */
package com.oblalor.android.control;

final class PrecontractParseErrorTask implements Runnable {
    final PrecontractTimesResponseHandler handler;

    PrecontractParseErrorTask(PrecontractTimesResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.toast("网络错误，请稍候重试！");
        handler.activity.finish();
    }
}
