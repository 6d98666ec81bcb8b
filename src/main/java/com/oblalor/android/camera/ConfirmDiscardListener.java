/*
 * Dialog button handler that sets RESULT_CANCELED before finishing, so the caller sees a cancel
 * when the picker closes.
 */
package com.oblalor.android.camera;

import android.content.DialogInterface;

/**
 * 确认放弃拍照：不返回照片，关闭页面
 */
final class ConfirmDiscardListener implements DialogInterface.OnClickListener {
    private final CameraPicker picker;

    ConfirmDiscardListener(CameraPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        picker.setResult(CameraPicker.RESULT_CANCELED);
        picker.finish();
    }
}
