package com.oblalor.android.data;

/**
 * 数据加载完成的监听接口
 *
 */
public interface DataListener {
    /**
     * 数据就绪的回调函数
     *
     * @param data
     *            加载得到的数据对象，可能为null
     */
    public void onDataLoaded(Object data);
}
