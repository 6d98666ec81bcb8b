/*
 * Posted when a times request ends with a nonzero state. It shows the fixed network-error toast,
 * then finishes the activity.
 */
package com.oblalor.android.control;

final class PrecontractNetworkErrorFinishTask implements Runnable {
    final PrecontractTimesResponseHandler handler;

    PrecontractNetworkErrorFinishTask(PrecontractTimesResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.toast("网络错误，请稍候重试！");
        handler.activity.finish();
    }
}
