/*
 * Holds the external-storage directories for downloaded media and starts each download on a new
 * DownloadThread.
 */
package com.oblalor.im.util;

import android.os.Environment;

public final class MediaDownloader {

    /**
     * sdcard根路径
     */
    public static String rootDir = Environment.getExternalStorageDirectory() + "/";

    /**
     * 语音文件目录
     */
    static final String soundDir = rootDir + "garield/load/sound/";

    /**
     * 图片文件目录
     */
    public static final String picDir = rootDir + "garield/load/pic/";

    /**
     * 下载语音、图片
     * 
     * @param url
     *            远程地址
     * @param callback
     *            下载结果回调
     */
    public static void downloadFile(String url, DownloadCallback callback) {
        // Returns at once; the callback runs later on the new thread.
        new DownloadThread(url, callback).start();
    }
}
