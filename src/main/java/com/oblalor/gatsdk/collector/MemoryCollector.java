/*
 * Gives a short system memory summary from /proc/meminfo and this process's heap use in kilobytes.
 */
package com.oblalor.gatsdk.collector;

import android.os.Debug;

/**
 * 内存：系统的 /proc/meminfo 开头几行，本进程的堆使用。
 */
public class MemoryCollector {

    public static String getSysMemInfo() {
        String text = com.oblalor.android.lib.util.StreamUtils.readFile("/proc/meminfo");
        if (text == null) {
            return "";
        }
        String[] lines = text.split("\n");
        StringBuilder sb = new StringBuilder();
        // At most the first four lines, each followed by a newline.
        for (int i = 0; i < lines.length && i < 4; i++) {
            sb.append(lines[i]).append('\n');
        }
        return sb.toString();
    }

    public static String getMemInfo() {
        Runtime runtime = Runtime.getRuntime();
        // Integer division truncates: 10,485,760 total bytes minus 2,097,152 free gives
        // dalvikUsed=8192KB.
        return "dalvikUsed=" + (runtime.totalMemory() - runtime.freeMemory()) / 1024 + "KB,dalvikMax="
                + runtime.maxMemory() / 1024 + "KB,nativeUsed=" + Debug.getNativeHeapAllocatedSize() / 1024 + "KB";
    }
}
