package com.oblalor.android.ui;

/**
 * FlipperLayout打开或关闭上层页面的监听
 */
public interface FlipperListener {
}
