/*
 * Shows the "账号登录中..." progress dialog on the receiver's activity; QQLogin.AuthReceiver posts it
 * through runOnUiThread.
 */
package com.oblalor.android.lib.login;

/**
 * 显示任务
 * 
 */
final class ShowProgressTask implements Runnable {
    /**
     * 广播接收器
     */
    final QQLogin.AuthReceiver receiver;

    /**
     * 构造函数
     * 
     * @param receiver
     */
    ShowProgressTask(QQLogin.AuthReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        receiver.login.activity.showProgressDialog("账号登录中...", true);
    }
}
