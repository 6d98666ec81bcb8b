/*
 * Removes FloatingDialog's main layout from its window manager, taking the whole floating window
 * away.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.View;

/**
 * 移除浮动窗口。
 */
final class ExitClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        FloatingDialog.mWindowManager.removeView(FloatingDialog.mainLayout);
    }
}
