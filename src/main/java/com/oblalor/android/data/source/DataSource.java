package com.oblalor.android.data.source;

/**
 * 页面列表内容的来源
 */
public interface DataSource {
}
