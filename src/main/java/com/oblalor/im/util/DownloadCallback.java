/*
 * Result callback for MediaDownloader; DownloadThread calls it on its own background thread, not
 * on the UI thread.
 */
package com.oblalor.im.util;

/**
 * IM下载回调
 * 
 */
public interface DownloadCallback {

    public void onSuccess(String localPath);

    public void onFailure();

}
