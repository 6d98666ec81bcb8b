package com.oblalor.android.data.status;

/**
 * 在线状态查询完成的回调，在网络线程上调用
 */
public interface DataStatusListener {
    /**
     * @param changed 有用户的在线状态发生了变化
     */
    void onStatusChanged(boolean changed);
}
