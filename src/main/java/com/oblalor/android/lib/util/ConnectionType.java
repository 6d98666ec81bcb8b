/*
 * Lists three kinds of network connection: none, Wi-Fi and mobile.
 */
package com.oblalor.android.lib.util;

/**
 * 当前网络连接的种类。
 */
public enum ConnectionType {
    NONE, WIFI, MOBILE
}
