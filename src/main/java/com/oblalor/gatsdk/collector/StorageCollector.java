/*
 * Reads StatFs of the data directory and formats it, e.g. "total=1000,available=400", both in
 * bytes.
 */
package com.oblalor.gatsdk.collector;

import android.os.Environment;
import android.os.StatFs;

/**
 * 内部存储的总量与可用量（字节）。
 */
public class StorageCollector {

    public static String getInternalStorageInfo() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return "total=" + stat.getTotalBytes() + ",available=" + stat.getAvailableBytes();
    }
}
