package com.oblalor.im.util;

import android.os.Environment;

/**
 * Whether files can be written to the external storage.
 */
public final class StorageUtils {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
