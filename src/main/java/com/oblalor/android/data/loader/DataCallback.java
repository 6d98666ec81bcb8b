package com.oblalor.android.data.loader;

/**
 * 数据（列表页、筛选项等）载入完成时收到结果；失败时 result 为 null 或不是所要的类型。
 */
public interface DataCallback {
    void onResult(Object result);
}
