package com.oblalor.android.data.post;

/**
 * 帖子数据变化的观察者
 */
public interface PostDataObserver {
    void refreshAt(int index);
}
