/*
 * Writes the "result" string extra of each received broadcast to the log. It does not touch
 * TabMainActivity's state.
 */
package com.oblalor.android.broker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.lib.util.Logger;

/**
 * 接收分享结果的广播（"ShareActivity_Msg"，extra "result"），记入日志
 */
final class MessageReceiver extends BroadcastReceiver {
    final TabMainActivity activity;

    MessageReceiver(TabMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("ganji.broker", "share result: " + intent.getStringExtra("result"));
    }
}
