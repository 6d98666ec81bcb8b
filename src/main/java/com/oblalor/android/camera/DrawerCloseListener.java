/*
 * Resets the drawer handle's rotation to 0 degrees when the drawer closes, undoing the 180 degrees
 * set on opening.
 */
package com.oblalor.android.camera;

import android.widget.SlidingDrawer;

/**
 * 底部画廊收起时把把手图片转回向上
 */
final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    private final CameraPicker picker;

    DrawerCloseListener(CameraPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onDrawerClosed() {
        picker.handleView.setRotation(0);
    }
}
