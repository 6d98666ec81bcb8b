/*
 * Moves FloatingDialog's window by the finger's raw-screen drag once it passes 10 pixels, and lets
 * a click through only when no drag happened.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拖动浮动按钮移动窗口；没有拖动时交给点击处理。
 */
final class OpenButtonTouchListener implements View.OnTouchListener {

    private float downX;

    private float downY;

    private int startX;

    private int startY;

    private boolean moved;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view itself moves with the window.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = FloatingDialog.wmParams.x;
                startY = FloatingDialog.wmParams.y;
                moved = false;
                // Not consuming the down event lets the click listener still see a tap.
                return false;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                // Once past the threshold, the window follows the finger for the rest of the
                // gesture, even back within 10 pixels.
                if (moved || Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                    moved = true;
                    FloatingDialog.wmParams.x = startX + dx;
                    FloatingDialog.wmParams.y = startY + dy;
                    FloatingDialog.mWindowManager.updateViewLayout(FloatingDialog.mainLayout, FloatingDialog.wmParams);
                }
                return moved;
            default:
                // After a drag, returning true consumes the up event, so no click fires.
                return moved;
        }
    }
}
