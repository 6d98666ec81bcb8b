/*
 * Rotates the drawer handle to 180 degrees when the drawer opens; DrawerCloseListener sets it back
 * to 0.
 */
package com.oblalor.android.camera;

import android.widget.SlidingDrawer;

/**
 * 底部画廊展开时把把手图片转向下
 */
final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    private final CameraPicker picker;

    DrawerOpenListener(CameraPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onDrawerOpened() {
        picker.handleView.setRotation(180);
    }
}
