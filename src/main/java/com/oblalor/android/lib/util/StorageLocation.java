package com.oblalor.android.lib.util;

/**
 * Where files are kept: the sdcard.
 */
public enum StorageLocation {
    SDCARD
}
