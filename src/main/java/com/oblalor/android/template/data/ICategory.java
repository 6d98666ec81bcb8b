package com.oblalor.android.template.data;

/**
 * 类别数据的标记接口
 */
public interface ICategory {
}
