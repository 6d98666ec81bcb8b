package com.oblalor.android.ui;

/**
 * Set on PostContentScrollView by the screen that shows it.
 */
public interface ContentCallback {
}
