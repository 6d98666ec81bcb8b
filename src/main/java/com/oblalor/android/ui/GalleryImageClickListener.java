package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.control.DisplayContentImageActivity;

import java.util.Vector;

final class GalleryImageClickListener implements View.OnClickListener {

    final PostContentScrollView view;

    final int index;

    final Vector imageUrls;

    GalleryImageClickListener(PostContentScrollView view, int index, Vector imageUrls) {
        this.view = view;
        this.index = index;
        this.imageUrls = imageUrls;
    }

    /**
     * Remembers the tapped index so the gallery scrolls back to it on the next rebuild, and opens
     * the full-screen images from that index. The url list travels through DataCore under a fresh
     * key. The request code is 1.
     */
    @Override
    public void onClick(View v) {
        view.pendingIndex = index;
        Intent intent = new Intent(view.getContext(), DisplayContentImageActivity.class);
        String key = DataCore.nextTimestamp();
        DataCore.putCache(key, imageUrls);
        intent.putExtra("key", key);
        intent.putExtra("imageIndex", index);
        view.activity.startActivityForResult(intent, 1);
    }
}
