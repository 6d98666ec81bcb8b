package com.oblalor.android.lib.ui;

/**
 * 抽屉打开/关闭状态的监听
 */
public interface DrawerStateListener {
}
