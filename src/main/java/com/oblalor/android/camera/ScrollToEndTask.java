/*
 * When run, scrolls the picker's gallery to its right end; a missing scroll view makes it a no-op.
 */
package com.oblalor.android.camera;

import android.view.View;

/**
 * 拍照后把底部画廊滚动到最右端
 */
final class ScrollToEndTask implements Runnable {
    private final CameraPicker picker;

    ScrollToEndTask(CameraPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        if (picker.scrollView != null) {
            picker.scrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }
}
