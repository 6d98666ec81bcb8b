/*
 * Shares one pending load among listeners: the first addListener starts loadData, later ones only
 * join the list, and dispatchResult hands the single result to all of them and re-arms the loader.
 */
package com.oblalor.android.data;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 支持单次加载多次回调的加载器基类
 *
 */
public abstract class CallbackLoader {
    // 是否已发起加载，防止重复加载
    private boolean loaded;
    private ArrayList listeners = new ArrayList();

    // 添加监听器，并发起加载
    public final synchronized void addListener(final DataListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        // Runs even for a null listener. loaded is set only after loadData returns, so a
        // dispatchResult made inside loadData would leave loaded true with no load pending.
        if (!loaded) {
            loadData();
            loaded = true;
        }
    }

    // 移除监听器
    public final synchronized void removeListener(final DataListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    // 加载数据，实现在派生类中
    public abstract void loadData();

    // 派发加载后的结果，并清空监听器
    public final synchronized void dispatchResult(final Object result) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            DataListener listener = (DataListener) it.next();
            listener.onDataLoaded(result);
        }
        listeners.clear();
        loaded = false;
    }
}
