/*
 * A bound service that gives every client the same PhoneStateMonitor and, through
 * PhoneStateReceiver, turns phone-state broadcasts into one message for each call that ends.
 * onBind creates the monitor on the first bind only, and onUnbind asks it to unregister its
 * listener. The receiver reaches the monitor through the service's instance field, so it ignores
 * broadcasts that arrive before the first bind.
 */
package com.oblalor.android.comment;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

/**
 * 通话监听服务。界面绑定后拿到 PhoneStateMonitor，由它注册电话状态广播；用户拨出的电话挂断后，
 * 给界面的 handler 发 536870911（请用户点评这次通话）。
 */
public class GJPhoneService extends Service {

    /**
     * 挂断后发给界面的消息。
     */
    static final int MSG_CALL_ENDED = 536870911;

    /**
     * Stays set after onUnbind, so a later bind gets the same monitor back.
     */
    PhoneStateMonitor instance;

    PhoneStateReceiver phoneStateReceiver;

    TelephonyManager telephonyManager;

    @Override
    public IBinder onBind(Intent intent) {
        if (instance == null) {
            instance = new PhoneStateMonitor(this);
        }
        return instance;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (instance != null) {
            instance.unregisterListener();
        }
        return super.onUnbind(intent);
    }

    /**
     * 拨出电话后记下通话开始（摘机），回到空闲即通话结束。
     */
    public static class PhoneStateReceiver extends BroadcastReceiver {

        private final GJPhoneService service;

        /**
         * Set by an outgoing-call broadcast or by any OFFHOOK. An IDLE counts as a call end only
         * while this is true, so an IDLE with no call before it sends nothing.
         */
        private boolean calling;

        public PhoneStateReceiver(GJPhoneService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PhoneStateMonitor monitor = service.instance;
            if (monitor == null) {
                return;
            }
            monitor.markUpdated();
            if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
                calling = true;
                return;
            }
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                calling = true;
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && calling) {
                // Cleared before notifying, so a repeated IDLE does not send a second message.
                calling = false;
                monitor.setActive(false);
                Handler handler = monitor.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_CALL_ENDED);
                }
            }
        }
    }
}
