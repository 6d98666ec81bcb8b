package com.oblalor.android.data.post;

/**
 * 帖子数据变化的观察者，在主线程上调用
 */
public interface PostDataObserver {
    /**
     * @param index 更新了的帖子在列表中的位置
     */
    void refreshAt(int index);
}
