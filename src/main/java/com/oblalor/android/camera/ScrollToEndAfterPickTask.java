/*
 * Runnable that scrolls the picker's gallery fully to the right, and does nothing when there is no
 * scroll view.
 */
package com.oblalor.android.camera;

import android.view.View;

/**
 * 从相册选图后把底部画廊滚动到最右端
 */
final class ScrollToEndAfterPickTask implements Runnable {
    private final CameraPicker picker;

    ScrollToEndAfterPickTask(CameraPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        if (picker.scrollView != null) {
            picker.scrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }
}
