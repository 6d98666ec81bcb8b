package com.oblalor.android.data.post;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 按key缓存已加载的帖子列表，列表可以通过游标逐条读取
 */
public final class CacheManager {

    private static CacheManager instance;

    private final Hashtable<String, Vector> lists = new Hashtable<String, Vector>();

    private PostDataObserver observer;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * 把一页帖子追加到key对应的列表末尾
     */
    public synchronized void put(String key, Collection items) {
        if (items == null) {
            return;
        }
        getList(key).addAll(items);
    }

    public synchronized void clearWithPrefix(String prefix) {
        Iterator<String> it = lists.keySet().iterator();
        while (it.hasNext()) {
            if (it.next().startsWith(prefix)) {
                it.remove();
            }
        }
    }

    public synchronized Cursor queryCursor(String key) {
        return new PostListCursor(key);
    }

    public static PostData2 readPost(Cursor cursor) {
        int position = cursor.getPosition();
        synchronized (getInstance()) {
            Vector posts = getInstance().getList(((PostListCursor) cursor).key);
            return position < posts.size() ? (PostData2) posts.get(position) : null;
        }
    }

    public void setObserver(PostDataObserver observer) {
        this.observer = observer;
    }

    /**
     * 缓存中的帖子内容已更新，通知观察者在主线程上刷新该帖子
     */
    public void save(final PostData2 post) {
        final PostDataObserver target = observer;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.refreshAt(post.getPositionIndex());
                }
            });
        }
    }

    public synchronized Vector getList(String key) {
        Vector list = lists.get(key);
        if (list == null) {
            list = new Vector();
            lists.put(key, list);
        }
        return list;
    }
}
