/*
 * Single-method callback receiving whether the upload succeeded.
 */
package com.oblalor.android.broker.ui;

/**
 * 成交凭证上传完成（在界面线程上）
 */
public interface UploadListener {
    void onUploadFinished(boolean success);
}
