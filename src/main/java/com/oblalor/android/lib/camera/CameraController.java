/*
 * Turns touch events on a shutter button into shutter-state callbacks while started. A press
 * reports true at once; a release reports false only when at least interval ms of uptime have
 * passed since the last reported release.
 */
package com.oblalor.android.lib.camera;

import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * 快门控制：把拍照按钮的触摸事件转为快门状态，两次拍照之间至少间隔interval毫秒
 */
public class CameraController {
    private CameraCallback listener;
    private long interval;
    private long lastShutterTime;
    private boolean running;

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setListener(CameraCallback listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void onTouchEvent(MotionEvent event) {
        // Events are dropped before start(), after stop(), or while no listener is set.
        if (!running || listener == null) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onShutterStateChanged(true);
                break;
            case MotionEvent.ACTION_UP:
                long now = SystemClock.uptimeMillis();
                // Example: interval 1000 and last release at 5000; a release at 5600 is ignored
                // and lastShutterTime stays 5000, while one at 6000 passes. With interval 0, every
                // release passes.
                if (now - lastShutterTime >= interval) {
                    lastShutterTime = now;
                    listener.onShutterStateChanged(false);
                }
                break;
            default:
                break;
        }
    }
}
