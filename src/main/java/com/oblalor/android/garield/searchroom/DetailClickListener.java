/*
 * The "详情" button opens the house's detail screen.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

import com.oblalor.android.data.post.PostData2;

/**
 * "详情" opens the house.
 */
final class DetailClickListener implements View.OnClickListener {
    final ResponseActivity21 activity;
    final PostData2 post;

    DetailClickListener(ResponseActivity21 activity, PostData2 post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public final void onClick(View v) {
        // Reads the post's "puid" field and goes through the shared openPost, the same path as
        // tapping the house item.
        HouseItemClickListener.openPost(activity, post.getField("puid"));
    }
}
