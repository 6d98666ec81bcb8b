package com.oblalor.android.data.post;

/**
 * 帖子数据变化的观察者，在主线程上调用
 */
public interface PostDataObserver {
    void rebuildItems();
}
