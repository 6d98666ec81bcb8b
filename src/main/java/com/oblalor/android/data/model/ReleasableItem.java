package com.oblalor.android.data.model;

/**
 * 可释放资源的数据对象
 */
public interface ReleasableItem extends Releasable {}
