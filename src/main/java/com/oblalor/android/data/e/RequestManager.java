/*
 * A lazily created singleton. saveDetail files a post under its id and passes it straight to
 * whichever listener setDataListener set last.
 */
package com.oblalor.android.data.e;

import com.oblalor.android.data.DataListener;
import com.oblalor.android.data.post.PostData2;

import java.util.HashMap;

/**
 * 详情数据的存放处：详情页把解析好的帖子存下（按帖子 Id），并交给当前登记的 DataListener。
 */
public final class RequestManager {

    private static RequestManager instance;

    private final HashMap details = new HashMap();

    private DataListener dataListener;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void setDataListener(DataListener listener) {
        dataListener = listener;
    }

    public void saveDetail(PostData2 post) {
        // A post whose id is already stored replaces the earlier entry.
        details.put(post.getId(), post);
        if (dataListener != null) {
            // Runs on the thread that called saveDetail, after the map is updated. With no
            // listener set, the post is only stored.
            dataListener.onDataLoaded(post);
        }
    }
}
