/*
 * Receives the outcome of sending a greeting and writes either a success line or a failure line to
 * the IM log; nothing else is changed.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.im.ImSendCallback;
import com.oblalor.im.log.ImLogger;
import com.oblalor.im.model.Conversation;

/**
 * 招呼发送的结果记入IM日志
 */
final class GreetingSendCallback implements ImSendCallback {
    final GreetingsActivity activity;

    GreetingSendCallback(GreetingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendResult(boolean success, Conversation conversation) {
        ImLogger.log(success ? "招呼已发送" : "招呼发送失败");
    }
}
