/*
 * Opens the full-screen image viewer for one gallery thumbnail. The URL list goes through the
 * DataCore cache under a fresh key, and the intent carries that key and the tapped index.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.control.DisplayContentImageActivity;

import java.util.Vector;

/**
 * 图库点击监听
 *
 */
final class GalleryImageClickListener implements View.OnClickListener {

    final PostContentAdapter outer;

    final int index;

    final Vector imageUrls;

    GalleryImageClickListener(PostContentAdapter outer, int index, Vector imageUrls) {
        this.outer = outer;
        this.index = index;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onClick(View view) {
        // Recorded so that getView consumes this index on the next gallery bind and posts a
        // GalleryScrollRunnable to return to the same image.
        outer.mPendingScrollIndex = index;
        Intent intent = new Intent(outer.mContext, DisplayContentImageActivity.class);
        // Only the key travels in the intent; the receiving activity reads the Vector back from
        // the cache with it.
        String key = DataCore.nextTimestamp();
        DataCore.putCache(key, imageUrls);
        intent.putExtra("key", key);
        intent.putExtra("imageIndex", index);
        outer.mActivity.startActivityForResult(intent, 1);
    }
}
