package com.oblalor.android.publish.control;

/**
 * 接收表单字段打开的页面的结果的一方（如ActivityResultListener）
 */
public interface ActivityResultTarget {
}
