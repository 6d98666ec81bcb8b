package com.oblalor.android.data.loader;

/**
 * 加载器结果的回调，在加载器投递结果的线程上调用
 */
public interface DataCallback {
    void onResult(Object result);
}
