/*
 * Returns the first line of /proc/stat and of this process's own stat file, which is found through
 * its pid.
 */
package com.oblalor.gatsdk.collector;

import android.os.Process;

import com.oblalor.android.lib.util.StreamUtils;

/**
 * CPU 使用情况：系统的 /proc/stat 首行与本进程的 /proc/self/stat。
 */
public class CPUCollector {

    /**
     * Empty string when the file cannot be read; otherwise the text before the first newline, or
     * all of it if there is none.
     */
    static String firstLine(String path) {
        String text = StreamUtils.readFile(path);
        if (text == null) {
            return "";
        }
        int end = text.indexOf('\n');
        return end >= 0 ? text.substring(0, end) : text;
    }

    public static String getCPUStat() {
        return firstLine("/proc/stat");
    }

    public static String getMyAppCPUStat() {
        return firstLine("/proc/" + Process.myPid() + "/stat");
    }
}
