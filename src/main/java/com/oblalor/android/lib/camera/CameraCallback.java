/*
 * Listener that CameraController calls with each shutter press and release.
 */
package com.oblalor.android.lib.camera;

/**
 * 快门按钮状态回调：按下为true，松开为false（松开时拍照）
 */
public interface CameraCallback {
    void onShutterStateChanged(boolean pressed);
}
