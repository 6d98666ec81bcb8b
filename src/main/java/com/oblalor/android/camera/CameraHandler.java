/*
 * Ends the picker's capture state when the result message arrives, setting capturing to false and
 * re-enabling the camera button. It does nothing once the picker is destroyed.
 */
package com.oblalor.android.camera;

import android.os.Handler;
import android.os.Message;

/**
 * 拍照结束后的延迟消息：结束拍照状态，重新启用拍照按钮
 */
final class CameraHandler extends Handler {
    private static final int MSG_RESULT = 555;
    private final CameraPicker picker;

    CameraHandler(CameraPicker picker) {
        this.picker = picker;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_RESULT && !picker.destroyed) {
            picker.capturing = false;
            picker.cameraButton.setEnabled(true);
        }
    }
}
