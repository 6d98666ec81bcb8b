/*
 * Keeps post lists in memory by key inside one synchronized singleton. put appends pages,
 * clearWithPrefix drops lists and marks their prefix, and listFor sends keys under a marked prefix
 * to the list most recently stored under it. A cursor from queryCursor carries only its key, and
 * readPost looks up each row by position at read time.
 */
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

    /** 按前缀清掉的列表由之后存入该前缀下的列表接替（如换了筛选条件的帖子列表）：前缀 -> 最新存入的key */
    private final Hashtable<String, String> newest = new Hashtable<String, String>();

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
        // Each marked prefix that key falls under now points at key, so a cursor opened on an
        // older key reads this new list.
        for (String prefix : new Vector<String>(newest.keySet())) {
            if (key.startsWith(prefix)) {
                newest.put(prefix, key);
            }
        }
    }

    public synchronized void clearWithPrefix(String prefix) {
        Iterator<String> it = lists.keySet().iterator();
        while (it.hasNext()) {
            if (it.next().startsWith(prefix)) {
                it.remove();
            }
        }
        if (!newest.containsKey(prefix)) {
            // A new mark points at the prefix itself, whose list was just removed, so cursors read
            // an empty list until the next put under that prefix. An existing mark is kept
            // unchanged.
            newest.put(prefix, prefix);
        }
    }

    /** 游标读的列表：key所在前缀被清过时，是该前缀下最新存入的列表 */
    synchronized Vector listFor(String key) {
        // When several marked prefixes match, which one is used depends on Hashtable iteration
        // order.
        for (String prefix : newest.keySet()) {
            if (key.startsWith(prefix)) {
                return getList(newest.get(prefix));
            }
        }
        return getList(key);
    }

    public synchronized Cursor queryCursor(String key) {
        return new PostListCursor(key);
    }

    public static PostData2 readPost(Cursor cursor) {
        int position = cursor.getPosition();
        synchronized (getInstance()) {
            // Locking the singleton keeps this lookup consistent with concurrent put and
            // clearWithPrefix calls. The cursor must come from queryCursor, because it is cast to
            // PostListCursor.
            Vector posts = getInstance().listFor(((PostListCursor) cursor).key);
            // A position at or past the end of the list gives null.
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
        // Copying the field ties the posted task to the observer set at call time. Nothing is
        // written to the cache here.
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
        // Even a read stores a new empty list for an unknown key.
        Vector list = lists.get(key);
        if (list == null) {
            list = new Vector();
            lists.put(key, list);
        }
        return list;
    }
}
