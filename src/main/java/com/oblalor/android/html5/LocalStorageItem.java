/*
 * Plain holder for one key/value text pair of the LocalStorage table.
 */
package com.oblalor.android.html5;

/**
 * LocalStorage表中的一行
 */
public class LocalStorageItem {
    public String key;
    public String value;
}
